/*
 * Lists template options with one checkbox per row that marks the single default template, with no
 * swipe actions. Each bind sets the title and text and ticks the row whose status is "1". A click
 * rewrites the statuses across the shared list and reports the new default to
 * ShareTemplatesActivity when that is the context. remove drops a row by index and refreshes.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.templates.Option;
import android.wholesalebox.ui.ShareTemplatesActivity;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class TemplateAdapater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list without copying it, so status changes
     * and removals are made to the caller's list.
     */
    List<Option> mOptions = Collections.emptyList();
    Context mContext;
    private final LayoutInflater inflater;
    /**
     * Set and read only inside the checkbox click handler: the clicked row, or -1 after an
     * uncheck.
     */
    private int selectedPosition = -1;
    /**
     * Position of the last bound row whose status is "1", recorded again on each bind.
     */
    int mposition;

    public TemplateAdapater(Context context, List<Option> data) {
        this.mContext = context;
        this.mOptions = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mOptions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_template_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates MyViewHolder, so this cast matches every holder it
        // receives.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.mTvTempTitle.setText(mOptions.get(position).getTemplateTitle());
        myViewHolder.mTvTempTxt.setText(mOptions.get(position).getTemplateText());
        if (mOptions.get(position).getTemplateStatus().equalsIgnoreCase("1")) {
            mposition = position;
            myViewHolder.mCbxTemplate.setChecked(true);
        } else {
            myViewHolder.mCbxTemplate.setChecked(false);
        }
        // The handler uses the position captured at bind time. Every click and every remove ends
        // with notifyDataSetChanged, which rebinds all rows and refreshes those captured
        // positions.
        myViewHolder.mCbxTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MyViewHolder) holder).mCbxTemplate.isChecked()) {
                    // Moves the default: every "1" row goes to "0" and this row to "1".
                    // Unchecking leaves the statuses alone, so the rebind puts the tick back on
                    // the default.
                    for (Option option : mOptions) {
                        if ("1".equalsIgnoreCase(option.getTemplateStatus())) {
                            option.setTemplateStatus("0");
                        }
                    }
                    // Example: with rows A "1" and B "0", checking B leaves A "0" and B "1", and
                    // selectedPosition becomes 1.
                    mOptions.get(position).setTemplateStatus("1");
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;
                }

                if (selectedPosition >= 0) {
                    // A row with a null id still becomes default in the list but is not reported
                    // to the activity.
                    if(mOptions.get(selectedPosition).getTemplateId()!=null){
                        if (mContext instanceof ShareTemplatesActivity) {
                            ((ShareTemplatesActivity) mContext).setDefaultTemplate(mOptions.get(selectedPosition));
                        }
                    }

                }
              // Rebinds every row, so the previous default loses its tick and an unchecked default
              // gets its tick back.
              notifyDataSetChanged();
            }
        });
    }

    public void remove(int pos){
        // Out-of-range positions, including -1, are ignored and nothing is refreshed.
        if(pos>=0 && pos < mOptions.size()) {
            mOptions.remove(pos);
            notifyItemRemoved(pos);
            // Rebinds all rows, so the positions captured by the click listeners match the
            // shortened list again.
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTempTitle;
        TextView mTvTempTxt;
        private CheckBox mCbxTemplate;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvTempTitle = (TextView) itemView.findViewById(R.id.temp_title);
            mTvTempTxt = (TextView) itemView.findViewById(R.id.temp_text);
            mCbxTemplate = (CheckBox) itemView.findViewById(R.id.cbox_template);
        }
    }
}
