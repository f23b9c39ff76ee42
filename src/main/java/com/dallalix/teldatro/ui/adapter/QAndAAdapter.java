/*
 * Shows question-feedback rows of three kinds in one layout: a brand name, a problem description
 * or a problem image, chosen by each QAndAModel's type. The type also serves as the index into the
 * model's data list where the payload sits, and the payload is cast to the class that matches the
 * type. Tapping a row's container forwards the model and position to QAndAListener, and tapping an
 * image opens it through AppNavigator. Any exception while binding shows a data-error toast.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.QAndAListener;
import com.dallalix.teldatro.model.BrandModel;
import com.dallalix.teldatro.model.ProblemImageModel;
import com.dallalix.teldatro.model.ProblemModel;
import com.dallalix.teldatro.model.QAndAModel;
import com.dallalix.teldatro.util.AppNavigator;
import com.teldatro.framework.util.ToastUtils;

/**
 * 问题反馈的Brand，ProblemModel，Image
 */
public class QAndAAdapter extends BaseRecyclerAdapter<QAndAModel> {

    /**
     * Receives container clicks. The click handler calls it without a null check, so it must not
     * be null.
     */
    private QAndAListener callback;

    public QAndAAdapter(Activity activity,QAndAListener callback) {
        super(activity);
        this.callback=callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((QAndAHolder) holder, position);
    }

    public QAndAHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_qanda, parent, false);
        return new QAndAHolder(view);
    }

    public void bindItem(QAndAHolder holder, final int position) {
        try{
            // The type is also the data index: type 2 reads getData().get(2) and casts it to
            // ProblemImageModel. Any other type matches no case, so the recycled visibility stays
            // as it was, but the container listener is still set.
            switch (mList.get(position).getType()){
                case 0:
                    BrandModel brandModel=(BrandModel)mList.get(position).getData().get(mList.get(position).getType());
                    holder.mImage.setVisibility(View.GONE);
                    holder.mText.setVisibility(View.VISIBLE);
                    holder.mText.setText(brandModel.getBrandName());
                    break;

                case 1:
                    ProblemModel problemModel=(ProblemModel)mList.get(position).getData().get(mList.get(position).getType());
                    holder.mImage.setVisibility(View.GONE);
                    holder.mText.setVisibility(View.VISIBLE);
                    holder.mText.setText(problemModel.getDescriptions());
                    break;

                case 2:
                    final ProblemImageModel problemImageModel =(ProblemImageModel)mList.get(position).getData().get(mList.get(position).getType());
                    holder.mImage.setVisibility(View.VISIBLE);
                    holder.mText.setVisibility(View.GONE);
                    holder.mImage.setImageURI(Uri.parse(problemImageModel.getUrl()));
                    // Only image rows set this listener; text rows hide the image, so a listener
                    // left on a recycled holder cannot be reached.
                    holder.mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.showImage(mActivity,v, problemImageModel.getUrl(),false);
                        }
                    });
                    break;
            }


            // position is captured at bind time, and the model is read from mList again when the
            // click happens.
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onQAndAClick(mList.get(position),position);
                }
            });


        }catch (Exception e){
            // Any bind failure, such as a payload of the wrong class, ends here as a toast instead
            // of a crash.
            ToastUtils.showToast(mActivity,mActivity.getResources().getString(R.string.get_data_exception));
        }
    }

    class QAndAHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_qanda_container)
        LinearLayout mContainer;
        @Bind(R.id.item_qanda_text)
        TextView mText;
        @Bind(R.id.item_qanda_image)
        ImageView mImage;

        public QAndAHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the generated QAndAHolder ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
