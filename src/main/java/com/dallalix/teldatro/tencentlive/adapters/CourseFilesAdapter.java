/*
 * Feeds a RecyclerView list that mixes recorded videos and downloadable course files, choosing the
 * row kind from each item's emptyImp string. Video rows show a RecordInfo's creation time,
 * duration and name, mark the row matching LiveRoomState's current record, and report clicks to
 * the RoomEventListener. File rows look up or create an OkDownload task keyed by the file path,
 * attach a DownloadListener tied to the holder, and redraw size, speed, bar and buttons from the
 * task's Progress status. The holder's start, remove and openFile handlers then pause or resume
 * the task, delete it locally or through the listener, and open finished files by extension.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ListItem;
import com.dallalix.teldatro.tencentlive.callback.RoomEventListener;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.RecordInfo;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.dallalix.teldatro.util.FileOpenUtils;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.model.FileBean;
import com.dallalix.teldatro.widgets.NumberProgressBar;
import com.teldatro.framework.util.ToastUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class CourseFilesAdapter extends BaseRecyclerAdapter<ListItem> {
    private final String TAG = "CourseFilesAdapter";
    public static final String TYPE_TENCENT_VIDEO = "TYPE_TENCHVIDEO";
    public static final String TYPE_CUSTOM_FILE = "TYPE_CUSTOM_FILE";
    /**
     * Scratch value for the current video's creation time; it is only read inside bindVideoItem,
     * right after being set.
     */
    private String fileTime;
    public static final int VIEW_TYPE_VIDEO = 1;
    public static final int VIEW_TYPE_FILE = 2;
    /**
     * Parses creation times in their dash-separated form; displayDateFormat rewrites them with
     * dots and colons, and text that fails to parse is shown unchanged.
     */
    private SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    /**
     * Receives video row clicks through onEvent and server-side deletions through onEventWithInfo;
     * it must be set before any row is clicked, since both calls dereference it directly.
     */
    private RoomEventListener onDeleteListener;
    private String deletePrompt;
    /**
     * True when the user owns the course: not-started rows then show a delete button and the
     * delete dialog can offer removing the server copy.
     */
    private boolean myCourse = false;
    /**
     * Filled by remove just before its dialog opens; the multi-choice callback reads its length to
     * map a ticked index to a flag.
     */
    private String[] deleteOptions;

    public CourseFilesAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Hands every progress record stored by the download manager to OkDownload.restore to rebuild
     * its task list, then redraws all rows so bindFileItem picks the tasks up again.
     */
    public void clearDownloads() {
        com.lzy.okserver.OkDownload.restore(com.lzy.okgo.db.DownloadManager.getInstance().getAll());
        notifyDataSetChanged();
    }

    public void setMyCourse(boolean myCourse) {
        this.myCourse = myCourse;
    }

    public void setOnDeleteListener(RoomEventListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any string other than TYPE_TENCENT_VIDEO, null included, yields a file row; equals is
        // called on the constant, so a null type does not throw.
        String stringType = mList.get(position).emptyImp();
        return TYPE_TENCENT_VIDEO.equals(stringType) ? VIEW_TYPE_VIDEO : VIEW_TYPE_FILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only yields 1 or 2, so the default branch and its null result are not
        // reached through this adapter's own view types.
        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                View tencentVideoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursefiles, parent, false);
                viewHolder = new VideoViewHolder(tencentVideoView);
                break;
            case VIEW_TYPE_FILE:
                View downloadManagerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_manager, parent, false);
                viewHolder = new CourseFileViewHolder(downloadManagerView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            bindVideoItem((VideoViewHolder) holder, position);
        } else if (holder instanceof CourseFileViewHolder) {
            bindFileItem((CourseFileViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


    /**
     * Assumes the item is a RecordInfo and that its duration is a whole number of seconds as text,
     * since Integer.parseInt sits outside the try and throws on anything else.
     */
    private void bindVideoItem(final VideoViewHolder viewHolder, final int position) {
        final ListItem data = getItem(position);
        final int fileNameSize = ((RecordInfo) data).getFileName().length();
        viewHolder.typeIcon.setImageResource(R.drawable.video_mp4);
        fileTime = ((RecordInfo) data).getCreateTime();
        // A createTime in the yyyy-MM-dd-HH-mm-ss pattern is reparsed and shown as yyyy.MM.dd
        // HH:mm:ss; any other text lands in the catch and is displayed raw.
        try {
            viewHolder.timeView.setText(displayDateFormat.format(inputDateFormat.parse(fileTime)));
        } catch (Exception e) {
            viewHolder.timeView.setText(fileTime);
        }
        viewHolder.durationView.setText(DateUtils.formatSeconds(Integer.parseInt(((RecordInfo) data).getDuration())));
        // Sets the name and shows the playing marker from LiveRoomState.
        viewHolder.bindPlayingState(position);
        // clicks on the item, handled at most once every two seconds
        RxView.clicks(viewHolder.itemRootView).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The position is the one captured at bind time; the full refresh afterwards lets
                // every row re-evaluate its playing marker.
                onDeleteListener.onEvent(position);
                notifyDataSetChanged();
            }

        });
    }


    /**
     * The item must be a FileBean; its name picks the icon through getFileType, whose unknown
     * types come back as the text "null" and fall to the default icon.
     */
    private void bindFileItem(CourseFileViewHolder viewHolder, int position) {
        FileBean fileModel = (FileBean) getItem(position);
        String type = getFileType(fileModel.getName());
        switch (type) {
            case "pdf":
                viewHolder.icon.setImageResource(R.drawable.pdf);
                break;
            case "ppt":
                viewHolder.icon.setImageResource(R.drawable.ppt);
                break;
            case "doc":
                viewHolder.icon.setImageResource(R.drawable.doc);
                break;
            case "excel":
                viewHolder.icon.setImageResource(R.drawable.excel);
                break;
            case "jpg":
                viewHolder.icon.setImageResource(R.drawable.photoico);
                break;
            default:
                viewHolder.icon.setImageResource(R.drawable.file_icon_other);
                break;
        }

        viewHolder.name.setText(fileModel.getName());

        // remove reads this position back when its dialog is confirmed, to tell the listener which
        // row to delete.
        viewHolder.remove.setTag(position);

        // reuse the download task of this path if there is one, else create it
        com.lzy.okserver.download.DownloadTask downloadTask;
        downloadTask = com.lzy.okserver.OkDownload.getInstance().getTask(fileModel.getPath());
        if (downloadTask == null) {
            com.lzy.okgo.request.GetRequest<File> request = com.lzy.okgo.OkGo.get(fileModel.getPath());
            // save stores the task in the download database, and the listener is registered under
            // the path so a later bind can find and replace it by that tag; the holder's start
            // method is what begins the transfer.
            downloadTask = com.lzy.okserver.OkDownload.request(fileModel.getPath(), request)
                    .priority(1).fileName(fileModel.getName())
                    .save()
                    .register(new DownloadListener(fileModel.getPath(), viewHolder));


        } else {
            // Drops the listener registered under this path, whichever holder it was bound to, so
            // only this holder receives progress callbacks for the task.
            downloadTask.unRegister(fileModel.getPath());
            downloadTask.register(new DownloadListener(fileModel.getPath(), viewHolder));
        }
        // The tag lets DownloadListener.onProgress skip holders that have since been rebound to
        // another file.
        viewHolder.setTag(fileModel.getPath());
        viewHolder.setTask(downloadTask);
        // Draws the stored state at once instead of waiting for the next progress callback.
        viewHolder.updateProgress(downloadTask.progress);
    }

    /**
     * Its views are filled by its ViewBinder, which also routes clicks to start, remove and
     * openFile; task and tag are only set in bindFileItem, so those handlers need a prior bind.
     */
    public class CourseFileViewHolder extends RecyclerView.ViewHolder implements Serializable {
        private com.lzy.okserver.download.DownloadTask task;


        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.downloadSize)
        TextView downloadSize;
        @Bind(R.id.netSpeed)
        TextView netSpeed;
        @Bind(R.id.pbProgress)
        NumberProgressBar pbProgress;
        @Bind(R.id.start)
        ImageButton download;
        @Bind(R.id.remove)
        ImageButton remove;

        @Bind(R.id.delete)
        ImageButton delete;

        @Bind(R.id.item_download_rootview)
        LinearLayout rootView;

        public void setTask(com.lzy.okserver.download.DownloadTask task) {
            this.task = task;
        }

        private String tag;

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }


        public CourseFileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * remove(true) drops the task and also deletes its downloaded file; clearDownloads then
         * rebuilds the task list from the stored records and refreshes every row.
         */
        public void cancelDownload() {
            task.remove(true);
            clearDownloads();
        }

        public void updateProgress(com.lzy.okgo.model.Progress progress) {
            String downloadLength = Formatter.formatFileSize(mActivity, progress.currentSize);
            String totalLength = Formatter.formatFileSize(mActivity, progress.totalSize);
            downloadSize.setText(downloadLength + "/" + totalLength);
            // With nothing downloaded yet, the bar, speed and size are hidden; once bytes exist
            // they are shown along with remove, which the status branches below may still hide.
            if (progress.currentSize == 0) {
                pbProgress.setVisibility(View.GONE);
                netSpeed.setVisibility(View.GONE);
                downloadSize.setVisibility(View.GONE);
            } else {
                pbProgress.setVisibility(View.VISIBLE);
                netSpeed.setVisibility(View.VISIBLE);
                downloadSize.setVisibility(View.VISIBLE);
                remove.setVisibility(View.VISIBLE);
            }

            switch (progress.status) {
                case 0: // not started
                    download.setBackgroundResource(R.drawable.course_download);
                    download.setVisibility(View.VISIBLE);
                    // Only course owners get a delete button before downloading; everyone else
                    // sees no remove button in this state.
                    if (CourseFilesAdapter.this.myCourse) {
                        remove.setVisibility(View.VISIBLE);
                        remove.setBackgroundResource(R.drawable.course_delete);
                    } else {
                        remove.setVisibility(View.GONE);
                    }
                    break;
                case 3: // paused

                    netSpeed.setText(mActivity.getString(R.string.pausing));
                    download.setBackgroundResource(R.drawable.start);
                    download.setVisibility(View.VISIBLE);
                    remove.setVisibility(View.VISIBLE);
                    remove.setBackgroundResource(R.drawable.cancle);
                    break;
                case 4: // failed
                    netSpeed.setText(mActivity.getString(R.string.downloadfail));
                    download.setBackgroundResource(R.drawable.start);
                    download.setVisibility(View.VISIBLE);
                    remove.setVisibility(View.VISIBLE);
                    remove.setBackgroundResource(R.drawable.cancle);
                    break;
                // Finished downloads hide the start button and switch remove to the delete icon,
                // matching remove, which opens the delete dialog rather than the cancel dialog for
                // this status.
                case 5: // finished
                    download.setBackgroundResource(R.drawable.start);
                    remove.setVisibility(View.VISIBLE);
                    remove.setBackgroundResource(R.drawable.course_delete);
                    download.setVisibility(View.GONE);

                    netSpeed.setText(mActivity.getString(R.string.downloadsucc));

                    break;
                case 2: // downloading
                    // The speed is formatted like a file size and suffixed with "/s".
                    String speed = Formatter.formatFileSize(mActivity, progress.speed);
                    netSpeed.setText(speed + "/s");
                    download.setBackgroundResource(R.drawable.stop);
                    download.setVisibility(View.VISIBLE);
                    remove.setVisibility(View.VISIBLE);
                    remove.setBackgroundResource(R.drawable.cancle);

                    break;
                case 1: // waiting
                    // Waiting shows the stop icon as downloading does, since start pauses both;
                    // remove keeps the visibility set above.
                    netSpeed.setText(mActivity.getString(R.string.waiting));
                    download.setBackgroundResource(R.drawable.stop);
                    download.setVisibility(View.VISIBLE);
                    remove.setBackgroundResource(R.drawable.cancle);

                    break;
                default:
                    break;
            }
            // The bar runs from 0 to 10000 so it can show fractions finer than whole percent: a
            // fraction of 0.4567 becomes 4567 of 10000.
            pbProgress.setMax(10000);
            pbProgress.setProgress((int) (progress.fraction * 10000));


        }

        /**
         * Toggles the task by its status: not started, paused and failed start it, waiting and
         * downloading pause it, and finished does nothing; afterwards the row is redrawn from the
         * same Progress object the task holds.
         */
        @OnClick(R.id.start)
        public void start() {
            com.lzy.okserver.download.DownloadTask downloadTask = task;
            com.lzy.okgo.model.Progress progress = downloadTask.progress;
            switch (progress.status) {
                case 0: // not started
                    netSpeed.setText("");
                    downloadTask.start();

                    break;
                case 1: // waiting
                case 2: // downloading

                    downloadTask.pause();

                    break;
                case 3: // paused
                    downloadTask.start();
                    break;
                case 4: // failed
                    // A failed download shows the pausing text while it restarts, until a later
                    // progress update redraws the row.
                    netSpeed.setText(mActivity.getString(R.string.pausing));
                    downloadTask.start();
                    break;
                case 5: // finished
                    break;
                default:
                    break;

            }
            updateProgress(progress);

        }

        /**
         * While a download is waiting, running, paused or failed, a confirm dialog cancels it
         * through cancelDownload. Not-started and finished rows get a multi-choice dialog instead.
         * Its options depend on myCourse and on whether the saved file exists: owners see local
         * and server options, or only the server one when there is no local file, and others see
         * only the local one.
         */
        @OnClick(R.id.remove)
        public void remove() {
            deletePrompt = mActivity.getString(R.string.delete_prompt);
            if (task.progress.status != 5 && task.progress.status != 0) {
                ToastUtils.showDialog(mActivity, deletePrompt, mActivity.getString(R.string.live_cancel_download), mActivity.getString(R.string.commit), mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDownload();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            } else {
                if (myCourse) {
                    if (FileUtils.exists(task.progress.filePath)) {
                        deleteOptions = new String[]{mActivity.getString(R.string.delete_local_file),
                                mActivity.getString(R.string.delete_server_file)};

                    } else {
                        deleteOptions = new String[]{mActivity.getString(R.string.delete_server_file)};
                    }

                } else {
                    deleteOptions = new String[]{mActivity.getString(R.string.delete_local_file)};
                }
                // One-element arrays let the anonymous dialog callbacks set the flags, which start
                // false each time the dialog opens.
                final boolean[] deleteLocalFile = {false};
                final boolean[] deleteServerFile = {false};

                ToastUtils.showDialog(mActivity, deletePrompt, null, mActivity.getString(R.string.commit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The position was stored on the remove button by bindFileItem.
                        final int position = (int) remove.getTag();
                        // A ticked server option hands the row, task and local choice to the
                        // listener; otherwise the task and its file are removed here, even if no
                        // box was ticked. For non-owners deleteServerFile is never set, so
                        // confirming always takes the local path.
                        if (deleteServerFile[0]) {
                            onDeleteListener.onEventWithInfo(position, task, deleteLocalFile[0]);
                        } else {
                            cancelDownload();
                        }
                    }
                }, mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }, deleteOptions, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        // Maps the ticked index to a flag: a single owner option is the server
                        // one, two owner options are local then server, and a non-owner's only
                        // option is local.
                        if (myCourse) {
                            if (deleteOptions.length == 1) {
                                deleteServerFile[0] = b;
                            } else if (deleteOptions.length == 2) {
                                if (i == 0) {
                                    // 删除本地文件
                                    deleteLocalFile[0] = b;
                                } else if (i == 1) {
                                    // 删除服务器端的文件
                                    deleteServerFile[0] = b;
                                }
                            }

                        } else {
                            // 删除本地文件
                            deleteLocalFile[0] = b;
                        }

                    }
                }, null, -1, null);
            }

        }

        /**
         * Only a finished task whose saved file still exists is opened, with the viewer chosen by
         * extension; types getFileType does not know are ignored.
         */
        @OnClick(R.id.item_download_rootview)
        public void openFile() {
            com.lzy.okserver.download.DownloadTask downloadTask = task;
            com.lzy.okgo.model.Progress progress = downloadTask.progress;
            if (progress.status == 5) {

                String savePath = progress.filePath;
                if (FileUtils.exists(savePath)) {
                    String type = getFileType(savePath);
                    switch (type) {
                        case "pdf":
                            FileOpenUtils.openPdf(mActivity, savePath);
                            break;
                        case "ppt":
                            FileOpenUtils.openPpt(mActivity, savePath);
                            break;
                        case "doc":
                            FileOpenUtils.openWord(mActivity, savePath);
                            break;
                        case "excel":
                            FileOpenUtils.openExcel(mActivity, savePath);
                            break;
                        case "jpg":
                            FileOpenUtils.openImage(mActivity, savePath);
                            break;
                    }
                }
            }

        }

    }

    /**
     * Takes the text after the last dot, case-sensitive: "notes.v2.docx" gives "docx" and so
     * "doc", while "REPORT.PDF" gives the text "null". A name with no dot is used whole, since
     * lastIndexOf returns -1 and adding 1 makes the start 0.
     */
    private String getFileType(String fileName) {
        String type = null;
        String extensionName = fileName.substring(fileName.lastIndexOf(".") + 1);
        switch (extensionName) {
            case "doc":
            case "docx":
                type = "doc";
                break;
            case "pdf":
                type = "pdf";
                break;
            case "xls":
                type = "excel";
                break;
            case "ppt":
            case "pptx":
                type = "ppt";
                break;
            case "jpg":
                type = "jpg";
                break;
            default:
                type = "null";
                break;
        }
        return type;
    }

    /**
     * Looks up its views once with findViewById; itemRootView is the clickable row that
     * bindVideoItem subscribes to.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView typeIcon;
        private TextView timeView;
        private TextView durationView;
        private TextView nameView;
        private TextView percentView;
        private View itemRootView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_coursefile_type);
            timeView = (TextView) itemView.findViewById(R.id.tv_coursefile_time);
            durationView = (TextView) itemView.findViewById(R.id.tv_coursefile_duration);
            nameView = (TextView) itemView.findViewById(R.id.tv_coursefile_name);
            percentView = (TextView) itemView.findViewById(R.id.tv_coursefile_bfz);
            itemRootView = itemView.findViewById(R.id.item_download_rootview);
        }

        public void bindPlayingState(int position) {
            nameView.setText(((RecordInfo) mList.get(position)).getFileName());
            // When there is no current record (the course page's details reset it) or it has no
            // file id, percentView keeps the visibility it had from an earlier bind.
            if (LiveRoomState.getRecordInfo() != null && LiveRoomState.getRecordInfo().getFileId() != null) {
                // Shows the percent label only on the row whose file id equals the current
                // record's.
                if (LiveRoomState.getRecordInfo().getFileId().equals(((RecordInfo) mList.get(position)).getFileId())) {
                    percentView.setVisibility(View.VISIBLE);
                } else {
                    percentView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Registered on each bind with the file path as its tag, the same key bindFileItem unregisters
     * by, so each task keeps only the listener of the latest holder that showed it.
     */
    public class DownloadListener extends com.lzy.okserver.download.DownloadListener {

        public DownloadListener(Object tag, CourseFileViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(com.lzy.okgo.model.Progress progress) {

        }

        private CourseFileViewHolder holder;

        @Override
        public void onProgress(com.lzy.okgo.model.Progress progress) {
            // only update the holder while it still shows this listener's download
            if (tag == holder.tag) {
                Log.v(TAG, "onProgress:"+ progress.currentSize);
                holder.updateProgress(progress);
            }
        }

        @Override
        public void onError(com.lzy.okgo.model.Progress progress) {
            // Shows the failure toast only when the Progress carries an exception.
            Throwable throwable = progress.exception;
            if (throwable != null) {
                Toast.makeText(mActivity, mActivity.getString(R.string.downloadfail), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish(File file, com.lzy.okgo.model.Progress progress) {
            Toast.makeText(mActivity, mActivity.getString(R.string.downloadsucc), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRemove(com.lzy.okgo.model.Progress progress) {

        }
    }

}
