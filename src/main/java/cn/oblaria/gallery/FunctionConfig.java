package cn.oblaria.gallery;

/**
 * 一次选图允许的功能
 */
public class FunctionConfig {

    private final boolean enableCamera;
    private final boolean cropSquare;
    private final boolean enableCrop;
    private final boolean enableOriginal;
    private final int maxSize;
    private final int cropWidth;
    private final int cropHeight;
    private final float lengthLimit;

    private FunctionConfig(Builder builder) {
        this.enableCamera = builder.enableCamera;
        this.cropSquare = builder.cropSquare;
        this.enableCrop = builder.enableCrop;
        this.enableOriginal = builder.enableOriginal;
        this.maxSize = builder.maxSize;
        this.cropWidth = builder.cropWidth;
        this.cropHeight = builder.cropHeight;
        this.lengthLimit = builder.lengthLimit;
    }

    //选择页显示拍照入口
    public boolean isEnableCamera() {
        return enableCamera;
    }

    //裁剪为正方形
    public boolean isCropSquare() {
        return cropSquare;
    }

    //选中后裁剪
    public boolean isEnableCrop() {
        return enableCrop;
    }

    //选择页显示"原图"选项
    public boolean isEnableOriginal() {
        return enableOriginal;
    }

    //最多选几张
    public int getMaxSize() {
        return maxSize;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    //单张图片的最大大小，MB，0为不限
    public float getLengthLimit() {
        return lengthLimit;
    }

    public static class Builder {
        private boolean enableCamera;
        private boolean cropSquare;
        private boolean enableCrop;
        private boolean enableOriginal;
        private int maxSize = 1;
        private int cropWidth;
        private int cropHeight;
        private float lengthLimit;

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        //这个选择页没有编辑、旋转和预览页，以下三项只为兼容调用方，不起作用
        public Builder setEnableEdit(boolean enableEdit) {
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            this.cropSquare = cropSquare;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        public Builder setEnableOriginal(boolean enableOriginal) {
            this.enableOriginal = enableOriginal;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setCropWidth(int cropWidth) {
            this.cropWidth = cropWidth;
            return this;
        }

        public Builder setCropHeight(int cropHeight) {
            this.cropHeight = cropHeight;
            return this;
        }

        public Builder setLengthLimit(float lengthLimit) {
            this.lengthLimit = lengthLimit;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
