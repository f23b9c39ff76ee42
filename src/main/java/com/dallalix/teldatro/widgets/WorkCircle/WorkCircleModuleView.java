/*
 * Builds one module block: it inflates a title and a row container, then adds one child row for
 * each child of the given sub-item. The module's type decides the row kind: image-grid rows or
 * mission rows. The constructor stores every argument before initViews runs, because initViews
 * reads those fields. Row callbacks pass through the inner clickListener to the caller's
 * ChatInputListener. Grid taps go to the PicSelectListener with the row index and moduleViewIndex.
 * Later calls to getContent, imageCountChanged and initUploadData walk the two row lists that
 * initViews filled.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ChatInputListener;
import com.dallalix.teldatro.listener.PicSelectListener;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.handover.HandoverBookMoudle;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;
import com.dallalix.teldatro.model.handover.PicBo;

import java.util.ArrayList;
import java.util.List;

public class WorkCircleModuleView extends LinearLayout {
    @Bind(R.id.handover_module_title)
    TextView mTitle;
    @Bind(R.id.handover_module_sub_layout)
    LinearLayout mSubItemLayout;

    /**
     * Passed to every row and to each grid-tap callback, so the caller can tell which module block
     * a click came from.
     */
    private int moduleViewIndex = -1;

    private Context context;
    private HandoverBookMoudle handoverBookMoudle;
    private HandoverBookSubItemBo handoverBookSubItemBo;
    private ChatInputListener subItemClickListener;
    private PicSelectListener gridViewClickListener;
    private int singleImageSize;
    private int IMAGE_PER_ROW;
    private int MAX_PIC_NUM;
    /**
     * Compared with getMoudleType(); a module whose type matches neither value gets no rows, and
     * both lists stay empty.
     */
    private final static int TYPE_MODULE = 0;
    private final static int TYPE_MISSION = 1;
    private int userId;
    private List<WorkCircleSubMissionView> missionViews = new ArrayList<>();
    private List<WorkCircleSubModuleView> moduleViews = new ArrayList<>();

    private boolean readMode = false;


    public WorkCircleModuleView(Context context,
                                HandoverBookMoudle handoverBookMoudle,
                                int singleImageSize,
                                int IMAGE_PER_ROW,
                                int MAX_PIC_NUM,
                                PicSelectListener gridViewClickListener,
                                HandoverBookSubItemBo moudleSubList,
                                ChatInputListener subItemClickListener,
                                boolean readMode,
                                int userId,
                                int totalImageSize,
                                int moduleViewIndex) {

        super(context);
        this.context = context;
        this.totalImageSize = totalImageSize;
        this.handoverBookMoudle = handoverBookMoudle;
        this.handoverBookSubItemBo = moudleSubList;
        this.subItemClickListener = subItemClickListener;
        this.singleImageSize = singleImageSize;
        this.IMAGE_PER_ROW = IMAGE_PER_ROW;
        this.MAX_PIC_NUM = MAX_PIC_NUM;
        this.readMode = readMode;
        this.userId = userId;
        this.gridViewClickListener = gridViewClickListener;
        // initViews reads all of the fields set above, so these assignments must stay before it.
        this.moduleViewIndex = moduleViewIndex;
        initViews();
        addEvents();
    }

    /**
     * The starting image total given to each grid; imageCountChanged later sends new totals
     * straight to the grids, not to this field.
     */
    private int totalImageSize;

    private void initViews() {
        View.inflate(context, R.layout.view_handover_module, this);
        ButterKnife.bind(this);
        missionViews.clear();
        moduleViews.clear();
        // 加载工作圈，任务,增加工作圈监听，
        for (int i = 0; i < handoverBookSubItemBo.getChilds().size(); i++) {
            // The module type is the same for every child, so all rows in one block are of one
            // kind.
            switch (handoverBookMoudle.getMoudleType()) {
                case TYPE_MODULE:
                    List<WorkCircleImageView> imageViews = new ArrayList<>();
                    // Rows get the inner clickListener rather than the caller's listener, plus
                    // their own index i, which comes back in callbacks as the position.
                    WorkCircleSubModuleView subModuleView = new WorkCircleSubModuleView(context, clickListener, handoverBookSubItemBo.getChilds().get(i), i, readMode, moduleViewIndex);
                    // Each grid starts from a new, empty image list.
                    subModuleView.getmGridView().initGridView(context, singleImageSize,
                            imageViews, gridViewClickListener, MAX_PIC_NUM,
                            IMAGE_PER_ROW, readMode, userId, false);
                    subModuleView.getmGridView().showLayoutOnlyHasAdd();
                    // Storing the row index on the grid lets the tap handler report which row's
                    // images were touched.
                    subModuleView.getmGridView().setIndex(i);
                    subModuleView.getmGridView().setTotalImageSize(totalImageSize);
                    subModuleView.getmGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Only positions for which the grid's isResource is false are
                            // forwarded; taps on other positions are ignored.
                            if (!subModuleView.getmGridView().isResource(position)) {
                                gridViewClickListener.onImagesClick(subModuleView.getmGridView().getImages(), position, view, subModuleView.getmGridView().getIndex(), moduleViewIndex);
                            }
                        }
                    });
                    moduleViews.add(subModuleView);
                    mSubItemLayout.addView(subModuleView);
                    break;
                case TYPE_MISSION:
                    WorkCircleSubMissionView missionView = new WorkCircleSubMissionView(context, clickListener, handoverBookSubItemBo.getChilds().get(i), i, moduleViewIndex);
                    missionViews.add(missionView);
                    mSubItemLayout.addView(missionView);

                    break;
            }


        }

        // Only the final row gets setLastDivider; with three children, that is the row at index 2.
        if (moduleViews.size() > 0 ) {
            moduleViews.get(moduleViews.size() - 1).setLastDivider();
        }

        if (missionViews.size() > 0 ) {
            missionViews.get(missionViews.size() - 1).setLastDivider();
        }
    }

    private void addEvents() {

    }

    /**
     * Updates the image total on the grids of module rows only; mission rows have no grid and are
     * skipped.
     */
    public void imageCountChanged(int size){
        for(WorkCircleSubModuleView moduleView:moduleViews){
            moduleView.getmGridView().setTotalImageSize(size);
        }
    }

    public List<WorkCircleSubMissionView> getMissionViews() {
        return missionViews;
    }

    /**
     * Replacing a list changes what getContent, imageCountChanged and initUploadData iterate, but
     * it does not change the rows already added to the layout.
     */
    public void setMissionViews(List<WorkCircleSubMissionView> missionViews) {
        this.missionViews = missionViews;
    }

    public List<WorkCircleSubModuleView> getModuleViews() {
        return moduleViews;
    }

    public void setModuleViews(List<WorkCircleSubModuleView> moduleViews) {
        this.moduleViews = moduleViews;
    }

    /**
     * Each callback is passed on unchanged to subItemClickListener, so rows never hold the
     * caller's listener directly.
     */
    private ChatInputListener clickListener = new ChatInputListener() {
        @Override
        public void OnAtPersonClick(int position, boolean isModule, int moduleIdnex, boolean hasFill) {
            subItemClickListener.OnAtPersonClick(position, isModule, moduleIdnex, hasFill);
        }

        @Override
        public void OnCameraClick(int position, int moduleIndex) {

            subItemClickListener.OnCameraClick(position, moduleIndex);
        }

        @Override
        public void OnCalendarClick(int position, View view, int moduleIndex) {
            subItemClickListener.OnCalendarClick(position, view, moduleIndex);

        }

        @Override
        public void OnImageClicked(List<PicBo> picBos, int postion, View v, int modulePosition) {

            subItemClickListener.OnImageClicked(picBos, postion, v, modulePosition);
        }
    };

    /**
     * Joins the non-blank text of module rows, each followed by a newline. For row contents "a",
     * "" and "b" the result is "a\nb\n". With no content, or only mission rows, the result is an
     * empty string.
     */
    public String getContent() {
        StringBuilder stringBuilder = new StringBuilder();
        for (WorkCircleSubModuleView view : moduleViews) {

            if (!StringUtils.isBlank(view.getContent())) {

                stringBuilder.append(view.getContent()).append("\n");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 接口返回  null 未填写
     */
    public List<PicBo> initUploadData() {
        // Mission rows are checked first. Each module row's pictures are then appended in row
        // order, so with no mission rows the result is a list, never null.
        List<PicBo> picBos = new ArrayList<>();
        for (WorkCircleSubMissionView mission : missionViews) {
            // Checking stops at the first mission row that returns false; later mission rows are
            // not called, and no module pictures are collected.
            if (!mission.initUploadData()) {
                picBos = null;
                return picBos;
            }
        }
        for (WorkCircleSubModuleView v : moduleViews) {
            picBos.addAll(v.initUploadData());
        }
        return picBos;
    }








}
