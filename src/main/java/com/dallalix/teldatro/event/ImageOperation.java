/*
 * Describes an image change at a list position: the image path, the position and an operation
 * code.
 */
package com.dallalix.teldatro.event;

public class ImageOperation {
    
    /**
     * Operation codes for the operation field.
     */
    public static final int TYPE_REPLACE = 1;
    public static final int TYPE_DELETE = 2;
    
    private String imagePath;
    
    private int position;
    
    /**
     * Both constructors overwrite this default; the two-argument one always stores TYPE_REPLACE.
     */
    private int operation = TYPE_REPLACE;
    
    public ImageOperation(String imagePath, int position){
        this.imagePath = imagePath;
        this.position = position;
        this.operation = TYPE_REPLACE;
    }
    
    /**
     * operation is not checked against TYPE_REPLACE or TYPE_DELETE.
     */
    public ImageOperation(String imagePath, int position, int operation){
        this.imagePath = imagePath;
        this.position = position;
        this.operation = operation;
    }

    public String getImagePath() {
        return imagePath;
    }
    
    public int getPosition() {
        return position;
    }

    public int getOperation() {
        return operation;
    }

}
