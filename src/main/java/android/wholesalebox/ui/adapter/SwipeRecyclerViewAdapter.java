/*
 * Shows template options in a list where each row's checkbox marks the single default template and
 * a right-edge swipe reveals edit and delete actions. Each bind fills the row from the shared
 * mOptions list, ticks the row whose status is "1" and sets listeners that change that same list.
 * Checking a row rewrites the statuses across the list and reports the new default to the hosting
 * ShareTemplatesActivity. Edit opens CreateTemplateActivity for a result from that activity, and
 * delete asks it to remove the template before dropping the row here. The mItemManger inherited
 * from RecyclerSwipeAdapter tracks open rows, so each bind also registers the row with it.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.templates.Option;
import android.wholesalebox.rest.model.templates.OptionKeyValueTemplate;
import android.wholesalebox.ui.CreateTemplateActivity;
import android.wholesalebox.ui.ShareTemplatesActivity;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder>  {
    /**
     * The constructor replaces this empty default with the caller's list without copying it, so
     * status changes and removals made here show up in the caller's list.
     */
    List<Option> mOptions = Collections.emptyList();
    /**
     * Same object as shareTemplatesActivity; kept as a Context for inflating, toasts and intents.
     */
    Context mContext;
    private final LayoutInflater inflater;
    /**
     * Holds the row picked by the latest checkbox click, or -1 after an uncheck; it is set and
     * read only inside that click handler.
     */
    private int selectedPosition = -1;
    /**
     * Position of the last bound row whose status is "1". It is recorded again on every bind.
     */
    int mposition;
    /**
     * Passed unchanged to CreateTemplateActivity, together with mDummyShortTags, when a row is
     * edited.
     */
    ArrayList<String> mShortTags;
    ArrayList<OptionKeyValueTemplate> mDummyShortTags;
    ShareTemplatesActivity shareTemplatesActivity;
    /**
     * Forwarded to the edit screen as the "isFromStore" extra.
     */
    boolean isFromStore;

    /**
     * Takes the activity itself rather than any Context, because edit needs startActivityForResult
     * on it and delete and default changes call its methods.
     */
    public SwipeRecyclerViewAdapter(ShareTemplatesActivity context, List<Option> data, ArrayList<String> shortTages, ArrayList<OptionKeyValueTemplate> dummyShortTages,
    boolean isFromStore) {
        this.isFromStore = isFromStore;
        this.mContext = context;
        this.shareTemplatesActivity = context;
        this.mOptions = data;
        this.mShortTags = shortTages;
        this.mDummyShortTags = dummyShortTages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mOptions.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }
    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.view_template_row, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, final int position) {
        viewHolder.mTvTempTitle.setText(mOptions.get(position).getTemplateTitle());
        viewHolder.mTvTempTxt.setText(mOptions.get(position).getTemplateText());
        viewHolder.mTvTemplatePreviewTxt.setText(mOptions.get(position).getTemplatePreviewTxt());
        // The tick is set from the model on every bind in both branches, so a recycled holder
        // never keeps the tick of the row it showed before.
        if (mOptions.get(position).getTemplateStatus().equalsIgnoreCase("1")) {
            mposition = position;
            viewHolder.mCbxTemplate.setChecked(true);
        } else {
            viewHolder.mCbxTemplate.setChecked(false);
        }
        viewHolder.mTvShowTemplateType.setText("Preview");
        // Listeners are set again on every bind, replacing the previous row's. The click reads
        // getAdapterPosition rather than the captured position so it acts on the row's current
        // place in the list.
        viewHolder.mCbxTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking a row moves the default: every row with status "1" goes to "0" and
                // this row to "1". Unchecking changes no status, so the rebind below puts the tick
                // back on the row that is still "1".
                if (viewHolder.mCbxTemplate.isChecked()) {
                    for (Option option : mOptions) {
                        if ("1".equalsIgnoreCase(option.getTemplateStatus())) {
                            option.setTemplateStatus("0");
                        }
                    }
                    // Example: with rows A "1", B "0" and C "0", checking C leaves A "0", B "0"
                    // and C "1", and selectedPosition becomes 2.
                    mOptions.get(viewHolder.getAdapterPosition()).setTemplateStatus("1");
                    selectedPosition = viewHolder.getAdapterPosition();
                } else {
                    selectedPosition = -1;
                }

                if (selectedPosition >= 0) {
                    // A row with a null id is still made default in the list but is not reported
                    // to the activity.
                    if(mOptions.get(selectedPosition).getTemplateId()!=null){
                        if (mContext instanceof ShareTemplatesActivity) {
                            ((ShareTemplatesActivity) mContext).setDefaultTemplate(mOptions.get(selectedPosition));
                        }
                    }

                }
              // Full refresh, so the row that lost its "1" status is rebound and its tick is
              // cleared.
              notifyDataSetChanged();
            }
        });

        // In PullOut mode the bottom wrapper slides in alongside the surface instead of lying
        // beneath it.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Dragging from the right edge reveals bottom_wrapper, which holds the edit and delete
        // views.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper));

        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        viewHolder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeLayout) v).getOpenStatus();
            }
        });
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

      viewHolder.mTvEdit.setOnClickListener(v -> {
            // Templates whose admin-default flag is "1" open no editor; a toast explains why
            // instead.
            if (mOptions.get(viewHolder.getAdapterPosition()).getIs_admin_default().equals("1")) {
                Toast.makeText(mContext, R.string.you_cannot_edit_system_defined_template, Toast.LENGTH_SHORT).show();
            } else {

                // The extras prefill the editor with the row's id, title and text plus the tag
                // lists. Request code 11 brings the result back to ShareTemplatesActivity.
                Intent intent = new Intent(mContext, CreateTemplateActivity.class);
                intent.putExtra("template_id", mOptions.get(viewHolder.getAdapterPosition()).getTemplateId());
                intent.putExtra("template_name", mOptions.get(viewHolder.getAdapterPosition()).getTemplateTitle());
                intent.putExtra("template_txt", mOptions.get(viewHolder.getAdapterPosition()).getTemplateText());
                intent.putStringArrayListExtra("short_tages", mShortTags);
                intent.putExtra("dummytags", mDummyShortTags);
                intent.putExtra("intent_from_shareTemple","0");
                intent.putExtra("isFromStore",isFromStore);
                shareTemplatesActivity.startActivityForResult(intent, 11);
            }
            // Runs in both branches, so the swipe panel closes whether or not the editor opened.
            mItemManger.closeItem(viewHolder.getAdapterPosition());
      });

        viewHolder.mTvDelete.setOnClickListener(v -> {
            // Takes the row's layout out of the item manager's set of shown layouts before any
            // branch runs.
            mItemManger.removeShownLayouts(viewHolder.swipeLayout);
            // The checks run in order: system templates are refused first, then the current
            // default. Only rows that pass both are deleted.
            if (mOptions.get(viewHolder.getAdapterPosition()).getIs_admin_default().equals("1")) {
                Toast.makeText(mContext, R.string.you_cannot_delete_system_defined_template, Toast.LENGTH_SHORT).show();
                mItemManger.closeItem(viewHolder.getAdapterPosition());
            } else if (mOptions.get(viewHolder.getAdapterPosition()).getTemplateStatus().equals("1")) {
                Toast.makeText(mContext, R.string.you_cannot_delete_default_template, Toast.LENGTH_SHORT).show();
                mItemManger.closeItem(viewHolder.getAdapterPosition());
            } else {
                if (mContext instanceof ShareTemplatesActivity) {
                    String templete_id = mOptions.get(viewHolder.getAdapterPosition()).getTemplateId();
                    // A row whose id is empty is removed from the list without a call to the
                    // activity.
                    if (!templete_id.equals("")) {
                        ((ShareTemplatesActivity) mContext).deleteTemplate(mOptions.get(viewHolder.getAdapterPosition()).getTemplateId());
                    }
                }
                // The position is read once so the removal and both notifications use the same
                // index. For example, removing index 2 of 5 leaves 4 rows, and rows from index 2
                // onward are rebound so their positions are current.
                int removed = viewHolder.getAdapterPosition();
                mOptions.remove(removed);
                notifyItemRemoved(removed);
                notifyItemRangeChanged(removed, mOptions.size());
                // After a removal every open swipe panel is closed, not just this row's.
                mItemManger.closeAllItems();
            }

        });

        // mItemManger is member in RecyclerSwipeAdapter Class
        mItemManger.bindView(viewHolder.itemView, position);

    }


    /**
     * Finds each row view once, when the row is created, so binds don't search the view tree
     * again.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        private TextView mTvTempTitle;
        private TextView mTvTempTxt;
        private CheckBox mCbxTemplate;
        private TextView mTvDelete,mTvEdit,mTvShowTemplateType,mTvTemplatePreviewTxt;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            mTvTempTitle = (TextView) itemView.findViewById(R.id.temp_title);
            mTvTempTxt = (TextView) itemView.findViewById(R.id.temp_text);
            mCbxTemplate = (CheckBox) itemView.findViewById(R.id.cbox_template);
            mTvDelete = (TextView)itemView.findViewById(R.id.tvDelete);
            mTvEdit = (TextView)itemView.findViewById(R.id.tvEdit);
            mTvShowTemplateType = (TextView)itemView.findViewById(R.id.tv_show_template_type);
            mTvTemplatePreviewTxt = (TextView)itemView.findViewById(R.id.tv_temp_preview_txt);

        }
    }

}
