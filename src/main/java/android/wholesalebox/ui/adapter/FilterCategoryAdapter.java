/*
 * Lists category filter options, each showing its label followed by its product count in brackets.
 * Tapping a row passes that category's key and label to the hosting FiltersActivity through
 * getFilterDataFromSearch. The list passed to the constructor is used directly for both the count
 * and the binding.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.filter.CategoryFilterModel;
import android.wholesalebox.ui.FiltersActivity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FilterCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final LayoutInflater inflater;
    private List<CategoryFilterModel> pCategoryList;
    Context mContext;

    public FilterCategoryAdapter(Context context, List<CategoryFilterModel> list) {
        this.mContext = context;
        this.pCategoryList = list;
        inflater = LayoutInflater.from(context);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.select_dialog_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The count is appended right after the label, e.g. label "Shirts" with 12 products shows
        // "Shirts(12)".
        myViewHolder.textView.setText(pCategoryList.get(position).getLabel() + "(" + pCategoryList.get(position).getProductCount() + ")");
        // The context must be a FiltersActivity; any other host makes this cast throw
        // ClassCastException on tap. The listener uses the position from this bind.
        myViewHolder.textView.setOnClickListener((v) -> {
            ((FiltersActivity) mContext).getFilterDataFromSearch(pCategoryList.get(position).getKey(), pCategoryList.get(position).getLabel());
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return pCategoryList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
