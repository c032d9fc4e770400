/*
 * Lists the helpdesk ticket types, showing each one's title and description with a tinted circle
 * badge holding the title's first letter. Tapping a row adds a FragmentCreateTicket for that
 * type's id on top of the current screen and puts it on the back stack.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.helpdesk.TicketTypeData;
import android.wholesalebox.ui.fragment.FragmentCreateTicket;
import android.wholesalebox.util.Utils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class TicketTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the back-stack name for the create-ticket transaction.
     */
    private final String TAG = "FragmentTicketType";
    private LayoutInflater inflater;
    /**
     * Cast to AppCompatActivity when a row is tapped, so the adapter must be built with such an
     * activity.
     */
    private Context mContext;
    List<TicketTypeData> data = Collections.emptyList();

    public TicketTypeAdapter(Context context, List<TicketTypeData> ticketSubjectDataList) {

        mContext = context;
        inflater = LayoutInflater.from(context);
        this.data = ticketSubjectDataList;
    }

    @Override
    public long getItemId(int position) {
        // The position is the item's id, so ids change whenever items move in the list.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a null passed to the constructor shows no rows.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TicketTypeData ticketSubjectData = data.get(position);

        ((MyViewHolder) holder).mTvTicketTitle.setText(ticketSubjectData.getTitle());
        ((MyViewHolder) holder).mTvTicketSubTitle.setText(ticketSubjectData.getDescription());
        ((MyViewHolder) holder).imgColor.setImageResource(R.drawable.bg_circle);
        ((MyViewHolder) holder).imgColor.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        ((MyViewHolder) holder).mTvIconText.setText(ticketSubjectData.getTitle().substring(0, 1));


        ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openCreateTicketFragment(ticketSubjectData.getTicketTypeId());

            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.freshdesk_ticket_subject_item_view, parent, false));
    }


    /**
     * Adds the fragment to activityContainer instead of replacing it, so the list stays
     * underneath, and tags it with its class name. It is put on the back stack so Back removes it,
     * and the fragment manager is then passed to Utils.executePendingTransaction.
     */
    public void openCreateTicketFragment(String ticketTypeId) {


        FragmentCreateTicket fragmentCreateTicket = FragmentCreateTicket.newInstance(ticketTypeId);

        FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(in.wholesalebox.R.id.activityContainer, fragmentCreateTicket, fragmentCreateTicket.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.commit();

        Utils.executePendingTransaction(((AppCompatActivity) mContext).getSupportFragmentManager());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTicketTitle, mTvTicketSubTitle, mTvIconText;
        private ImageView imgColor;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvTicketTitle = itemView.findViewById(R.id.tv_ticket_subject_title);
            mTvTicketSubTitle = itemView.findViewById(R.id.tv_ticket_subject_sub_title);
            mTvIconText = itemView.findViewById(R.id.icon_text);
            imgColor = itemView.findViewById(R.id.icon_profile);
        }
    }
}
