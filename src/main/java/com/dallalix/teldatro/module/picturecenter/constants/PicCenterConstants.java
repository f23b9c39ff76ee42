/*
 * Shared constants for the picture center screens: the grid column count, activity request codes,
 * bundle and intent extra keys, album type codes, item types and album action strings.
 */
package com.dallalix.teldatro.module.picturecenter.constants;

public class PicCenterConstants {

    /**
     * PictureGridAdapter pads each section's last row using this value; its span branches handle
     * remainders 1 to 3, which covers a value of 4.
     */
    public static final int GRID_COLUMNS = 4;

    public static final int REQUEST_MANAGE_PIC = 190;
    public static final int REQUEST_ADD_PIC = 192;

    /**
     * openAlbumManage fills ALBUM_ID_EXTRA with the album id and PIC_IDS_EXTRA with the
     * comma-joined picture ids.
     */
    public static final String ALBUM_ID_EXTRA = "album_id";
    public static final String PIC_IDS_EXTRA = "pic_ids";
    public static final String ALBUM_TYPE_EXTRA = "album_type";
    public static final String ALBUM_NAME_EXTRA = "album_name";

    public static final String ALBUM_TYPE_PRIVATE = "1";
    public static final String ALBUM_TYPE_PUBLIC = "2";

    public static class ItemType {
        public static final int TYPE_ADD = 0;
        public static final int TYPE_MANAGE = 1;
    }

    public static class AlbumAction {
        public static final String ACTION_MANAGE = "ALBUM_MANAGE";
        public static final String ACTION_ADDPIC = "ALBUM_ADDPIC";
    }


    public static final String INTENT_CLASS = "intent_class";

    public static final String INTENT_ADD_PIC = "intent_add_pic";
    public static final String INTENT_PIC_MANAGE = "intent_pic_manage";

    public static final String INTENT_PIC_ORGIDS = "intent_pic_orgids";
    public static final String INTENT_PIC_SCENEIDS = "intent_pic_sceneids";
    public static final String INTENT_PIC_STARTDATE = "intent_pic_startdate";
    public static final String INTENT_PIC_ENDDATE = "intent_pic_enddate";
}
