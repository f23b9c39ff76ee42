package cn.oblaria.common.io.stream;

import java.io.ByteArrayOutputStream;

/**
 * 写入内存的输出流，写入的字节由toByteArray取出
 */
public class BytesOutputStream extends ByteArrayOutputStream {
}
