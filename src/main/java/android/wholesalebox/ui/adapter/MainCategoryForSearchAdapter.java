/*
 * Lists category names for the search screen and leaves out the first category of the list it is
 * given. Each row shows a title, a divider and a show-more icon, all set on every bind. Rows carry
 * a click listener whose body is empty. The constructor reads the display width into screenSizeW.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.categories.Category;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryForSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Category> data = new ArrayList<>();
    AppCompatActivity activity;
    private MainPageSearchActivity mContext;
    private LayoutInflater inflater;
    private int screenSizeW = 1080;

    public MainCategoryForSearchAdapter(MainPageSearchActivity context, List<Category> list) {

        // the first category is skipped
        for (int i = 0; i < list.size(); i++) {
            // For example, a list of five categories gives four rows, and an empty or one-item
            // list gives no rows.
            if (i != 0) {
                data.add(list.get(i));
            }
        }


        mContext = context;
        inflater = LayoutInflater.from(mContext);

        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        // The 1080 default is replaced here by the default display's width in pixels.
        screenSizeW = display.getWidth();

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        MyViewHolder vh = (MyViewHolder) holder;

        vh.title.setText(data.get(holder.getAdapterPosition()).getName());
        // Both views are forced visible on each bind, so a recycled row never keeps a hidden
        // state.
        vh.mIvShowMore.setVisibility(View.VISIBLE);
        vh.divider.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(inflater.inflate(R.layout.search_item_view_row, viewGroup, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        View divider;
        ImageView mIvShowMore;

        public MyViewHolder(View finalView) {
            super(finalView);
            // The title text goes into the view with id button1 in search_item_view_row.
            title = finalView.findViewById(R.id.button1);
            divider = finalView.findViewById(R.id.divider);
            mIvShowMore = finalView.findViewById(R.id.iv_show_more);
        }
    }
}
