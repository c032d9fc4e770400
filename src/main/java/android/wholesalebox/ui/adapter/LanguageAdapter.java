/*
 * Lists languages and marks the one whose code equals the host activity's selectedLanguageCode
 * with a check image. Display names come from string resource ids and codes from a second list,
 * matched by index. Clicking a row writes the code and the resolved name back into the activity's
 * public fields, then redraws every row, so the selection state lives in the activity and not in
 * the adapter.
 */
package android.wholesalebox.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.LanguageSelectorActivity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Parallel to languageNameIDArray: the code at index i belongs to the name at index i, so both
     * lists must have the same length.
     */
    private ArrayList<String> languageCodeStringArray;
    private LanguageSelectorActivity mContext;
    private ArrayList<Integer> languageNameIDArray;

    public LanguageAdapter(LanguageSelectorActivity context, ArrayList<Integer> languages, ArrayList<String> languagesCode) {
        this.mContext = context;
        this.languageNameIDArray = languages;
        this.languageCodeStringArray = languagesCode;
        inflater = LayoutInflater.from(context);


    }

    @Override
    public int getItemCount() {
        // The row count comes from the names list alone, so a shorter codes list would fail on
        // get() during bind.
        return languageNameIDArray.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The check image is visible only on the row whose code matches the activity's current
        // selection. Every other row gets GONE, which also clears the mark left on a recycled
        // holder.
        if (mContext.selectedLanguageCode.equals(languageCodeStringArray.get(holder.getAdapterPosition()))) {
            ((MyViewHolder) holder).selectedIV.setVisibility(View.VISIBLE);
        } else {
            ((MyViewHolder) holder).selectedIV.setVisibility(View.GONE);
        }

        ((MyViewHolder) holder).languageNameTV.setText(languageNameIDArray.get(position));

        holder.itemView.setOnClickListener(view -> {
            // Tapping the row that is already selected does nothing.
            if (!mContext.selectedLanguageCode.equals(languageCodeStringArray.get(holder.getAdapterPosition()))) {

                mContext.selectedLanguageCode = languageCodeStringArray.get(holder.getAdapterPosition());
                mContext.selectedLanguageName = mContext.getString(languageNameIDArray.get(holder.getAdapterPosition()));
                // Redraws all rows so the old row loses its check image and the new row gains it
                // in one pass.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.language_selector_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView languageNameTV;
        ImageView selectedIV;

        public MyViewHolder(View itemView) {
            super(itemView);
            languageNameTV = itemView.findViewById(R.id.languageNameTV);
            selectedIV = itemView.findViewById(R.id.selectedIV);

        }
    }
}
