/*
 * Previews a local image file scaled to fit the screen and rotated by its EXIF orientation, with a
 * checkbox offering the original, labelled with the file size. onCreate reads the "path" extra,
 * and loadPreview decodes the file in two passes: first for its bounds only, then for its pixels
 * with a power-of-two sample size. Tapping the title bar's more action returns the path and the
 * checkbox state as a RESULT_OK result and closes the screen.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.TemplateTitle;
import com.teldatro.framework.network.NetworkEvent;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends ToolbarActivity
{
    private String imagePath;

    private CheckBox originalCheckBox;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        // loadPreview calls equals on this value, so the "path" extra must be present.
        imagePath = getIntent().getStringExtra("path");

        originalCheckBox = (CheckBox) findViewById(R.id.isOri);

        TemplateTitle title = (TemplateTitle) findViewById(R.id.imagePreviewTitle);
        title.setMoreAction(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 结束预览
                Intent ret = new Intent();
                // The caller gets the same path back under "path", and the checkbox state as a
                // boolean under "isOri".
                ret.putExtra("path", imagePath);
                ret.putExtra("isOri", originalCheckBox.isChecked());

                setResult(RESULT_OK, ret);
                finish();
            }
        });

        loadPreview();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected void initData()
    {
    }

    @Override
    public void initListeners()
    {
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType)
    {
    }

    private void loadPreview()
    {
        // For an empty path nothing is loaded and the activity stays open. A missing file, or a
        // file with no decodable size, finishes it.
        if (!imagePath.equals(""))
        {
            // 图片文件是否存在
            final File imageFile = new File(imagePath);
            if (imageFile.exists())
            {
                // 加载图片到ImageView中
                BitmapFactory.Options option = new BitmapFactory.Options();
                // Decoding bounds only fills outWidth and outHeight without allocating any pixels.
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, option);// 此时返回的bitmap为null
                // Continues when its header yields a size.
                if (option.outWidth > 0 && option.outHeight > 0)
                {
                    // 图片文件大小
                    long fileSize = imageFile.length();
                    if (fileSize == 0)
                    {// 文件大小为0时，作简单的大小估算
                        // For a 300 by 300 image the estimate is 90000 / 3 = 30000 bytes, which
                        // formatSize shows as 29K.
                        fileSize = option.outWidth * option.outHeight / 3;
                    }

                    // 图片尺寸
                    int width = 0;
                    int height = 0;
                    int tempWidth = option.outWidth;
                    int tempHeight = option.outHeight;
                    // A landscape image is fitted to the display width, and any other image,
                    // square ones included, to the display height. For example, a 4000 by 3000
                    // image on a display 1080 wide gets width 1080 and height 1080 * 3000 / 4000 =
                    // 810.
                    if (tempWidth > tempHeight)
                    {// 横向尺寸
                        width = getWindowManager().getDefaultDisplay().getWidth();
                        height = width * tempHeight / tempWidth;
                    }
                    else
                    {
                        height = getWindowManager().getDefaultDisplay().getHeight();
                        width = height * tempWidth / tempHeight;
                    }
                    // 计算图片压缩比率
                    int sizeRatio = 1;
                    // The dimensions are halved once, then the ratio doubles while both halved
                    // sides, divided by it, still exceed the target. For 4000 by 3000 into 1080 by
                    // 810 the halves are 2000 by 1500. At ratio 1, 1500 > 810 and 2000 > 1080, so
                    // the ratio becomes 2. Then 1500 / 2 = 750 is not above 810, so the sample
                    // size is 2.
                    if (tempHeight > height || tempWidth > width)
                    {
                        tempHeight = tempHeight / 2;
                        tempWidth = tempWidth / 2;
                        while ((tempHeight / sizeRatio) > height && (tempWidth / sizeRatio) > width)
                        {
                            sizeRatio *= 2;
                        }
                    }

                    // 设置原图选项文字
                    originalCheckBox.setText(getString(R.string.chat_image_preview_ori) + "("
                            + formatSize(fileSize) + ")");
                    try
                    {
                        // 通过压缩来加载图片
                        option.inSampleSize = sizeRatio;
                        // Turns the second pass into a full pixel decode at the computed sample
                        // size. scaleX and scaleY, just below, read outWidth and outHeight from
                        // the bounds pass, so they must be computed before decodeFile overwrites
                        // those fields. In the example, 1080 / (4000 / 2) = 0.54 and 810 / (3000 /
                        // 2) = 0.54.
                        option.inJustDecodeBounds = false;
                        // 图片旋转、缩放
                        float scaleX = (float) width / (option.outWidth / sizeRatio);
                        float scaleY = (float) height / (option.outHeight / sizeRatio);
                        Matrix beforeImageMatrix = new Matrix();// 用于图片旋转和缩放
                        beforeImageMatrix.postScale(scaleX, scaleY);
                        Bitmap bm = BitmapFactory.decodeFile(imagePath, option);
                        // 图片旋转角度
                        ExifInterface exif = new ExifInterface(imagePath);
                        // The ExifInterface constructor just above can throw IOException. The
                        // catch then shows the error toast, and the decoded bitmap is never
                        // displayed.
                        int attribute = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        // Only ROTATE_90, ROTATE_180 and ROTATE_270 change the matrix. Every other
                        // orientation value leaves the image unrotated.
                        switch (attribute)
                        {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                // The rotation is added after the scale, so the scale factors
                                // refer to the image's unrotated axes.
                                beforeImageMatrix.postRotate(90);// 相机是侧拍的情况，图片是横向的
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                beforeImageMatrix.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                beforeImageMatrix.postRotate(270);
                                break;
                        }
                        ImageView imageView = (ImageView) findViewById(R.id.image);
                        // 进行图片的压缩和旋转
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), beforeImageMatrix, true);
                        // Shows the bitmap from createBitmap, which replaces the sampled one and
                        // whose filter flag smooths the scaling.
                        imageView.setImageBitmap(bm);

                    }
                    catch (IOException e)
                    {
                        Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {// 图片为空
                    finish();
                }
            }
            else
            {// 文件不存在
                finish();
            }
        }
    }

    // 文件大小格式化
    private String formatSize(long size)
    {
        // Uses 1024-based units with integer division, so 1536 gives "1K" and 5000000 gives "4M".
        StringBuilder strSize = new StringBuilder();
        if (size < 1024)
        {
            strSize.append(size).append("B");
        }
        else if (size < 1024 * 1024)
        {// KB
            strSize.append(size / 1024).append("K");
        }
        else
        {// MB
            strSize.append(size / 1024 / 1024).append("M");
        }

        return strSize.toString();
    }

	@Override
	public void onClick(View v) {
		
	}
}
