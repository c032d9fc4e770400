/*
 * Lists help-desk tickets, showing each one's number, subject, description, time since creation,
 * status and unread-reply badge. Tapping a row clears its unread count, and getTicket then checks
 * for a network, shows a progress dialog and requests the full ticket through the app's Retrofit
 * client. On success a FragmentViewTicket for the returned data is added to the activity's
 * container and back stack. The context must be an AppCompatActivity, because the success path
 * casts it to reach the fragment manager.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.helpdesk.GetTicketResponse;
import android.wholesalebox.rest.model.helpdesk.NormalHelpDeskRequest;
import android.wholesalebox.rest.model.helpdesk.TicketData;
import android.wholesalebox.ui.SupportHelpDeskActivity;
import android.wholesalebox.ui.fragment.FragmentViewTicket;
import android.wholesalebox.util.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HelpDeskTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "FragmentTicketView";
    private LayoutInflater inflater;
    Context mContext;
    List<TicketData> data = Collections.emptyList();
    private boolean isRead;

    /**
     * The given list is stored as is, not copied; a null list makes getItemCount report zero rows.
     */
    public HelpDeskTicketsAdapter(Context context, List<TicketData> Collections) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.data = Collections;
    }


    @Override
    public int getItemCount() {
        return (null == data) ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.freshdesk_ticket_item_view, parent, false);
        return new MyViewHolder(view);

    }

    /**
     * Parses createdAt with the pattern "yyyy-MM-ddHH:mm:ss", which has no separator between date
     * and time, in the device's default time zone. It returns the elapsed time in seconds under 60
     * seconds, minutes under 60 minutes, hours under 24 hours and days otherwise, followed by the
     * matching string resource. Units are truncated: 119 seconds gives minutes 1, so the result is
     * "1" plus minute_ago, and 30 hours gives "1" plus day_ago. If parsing fails, reportedMili
     * stays 0, the time counts from the epoch and the days branch is used.
     */
    public String getReportedTime(String reportedTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");

        Date date;
        long reportedMili = 0;
        try {
            date = sdf.parse(reportedTime);

            long curTime = System.currentTimeMillis();
            long createdTime = date.getTime();
            reportedMili = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long curMili = System.currentTimeMillis();

        long seconds = TimeUnit.MILLISECONDS.toSeconds(curMili - reportedMili);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(curMili - reportedMili);
        long hours = TimeUnit.MILLISECONDS.toHours(curMili - reportedMili);
        long days = TimeUnit.MILLISECONDS.toDays(curMili - reportedMili);

        if (seconds < 60) {
            if (seconds <= 1) {
                return seconds + mContext.getString(R.string.seconds_ago);
            } else return seconds  + mContext.getString(R.string.seconds_ago);
        } else if (minutes < 60) {
            if (minutes <= 1) {
                return minutes + mContext.getString(R.string.minute_ago);
            } else return minutes + mContext.getString(R.string.minute_ago);
        } else if (hours < 24) {
            if (hours <= 1) {
                return hours + mContext.getString(R.string.hour_ago);
            } else return hours + mContext.getString(R.string.hour_ago);
        } else {
            if (days <= 1) {
                return days + mContext.getString(R.string.day_ago);
            } else return days  + mContext.getString(R.string.day_ago);
        }
    }

    /**
     * With no network it only shows a toast and sends no request. The progress dialog is dismissed
     * in both callbacks. A failure only prints the error, a null response does nothing more, and
     * an unsuccessful one shows the default error toast.
     */
    public void getTicket(String ticketId) {
        if (Utils.isNetworkAvailable(mContext)) {
            Utils.showProDialog(mContext, mContext.getString(R.string.processing));
            NormalHelpDeskRequest normalHelpDeskRequest = new NormalHelpDeskRequest(mContext);
            normalHelpDeskRequest.setTicketId(ticketId);
            App.getRestClient(mContext).getApis().getTicket(normalHelpDeskRequest, "<HELP_DESK_NONCE_KEY>", new Callback<GetTicketResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    Utils.dismissProDialog();
                }

                @Override
                public void success(GetTicketResponse json, Response response) {
                    Utils.dismissProDialog();
                    if (json != null) {
                        if (json.isSuccess()) {
                            // The activity's snackbar is hidden only when the host is
                            // SupportHelpDeskActivity.
                            if (mContext instanceof SupportHelpDeskActivity) {
                                ((SupportHelpDeskActivity) mContext).hideSnakBar();
                            }
                            FragmentViewTicket fragment = FragmentViewTicket.newInstance(json.getData());
                            // add places the ticket view in activityContainer without removing
                            // what is already there, and the back-stack entry lets Back pop it;
                            // the fragment manager is then passed to
                            // Utils.executePendingTransaction.
                            FragmentTransaction ft = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                            ft.add(in.wholesalebox.R.id.activityContainer, fragment, "FragmentTicketView");
                            ft.addToBackStack("FragmentTicketView");
                            ft.commit();
                            Utils.executePendingTransaction(((AppCompatActivity) mContext).getSupportFragmentManager());
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.please_check_connection_try_again), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TicketData ticketData = data.get(position);
        ((MyViewHolder) holder).mTvTicketNo.setText("Ticket #" + ticketData.getTicketId());
        ((MyViewHolder) holder).mTvSubject.setText(ticketData.getSubject());
        ((MyViewHolder) holder).mTvDescription.setText(ticketData.getDescription());
        ((MyViewHolder) holder).mTvCreatedDate.setText("Created at " + getReportedTime(ticketData.getCreatedAt()));
        ((MyViewHolder) holder).mTvStatus.setText(ticketData.getStatus());
        ((MyViewHolder) holder).imgColor.setImageResource(R.drawable.bg_circle);
        ((MyViewHolder) holder).imgColor.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));

        // Open tickets, compared ignoring case, get one status background and every other status
        // gets the other.
        if (ticketData.getStatus().equalsIgnoreCase("open")) {
            ((MyViewHolder) holder).mTvStatus.setBackgroundResource(R.drawable.status_close_rectangle_two_side_rounded_corner);
        } else {
            ((MyViewHolder) holder).mTvStatus.setBackgroundResource(R.drawable.status_open_rectangle_two_side_rounded_corner);
        }

        // The initial is the creator's first character upper-cased; an empty name leaves the
        // letter view's previous text.
        if (!ticketData.getTicketCreater().equals("")) {
            ((MyViewHolder) holder).mTvIconText.setText(ticketData.getTicketCreater().substring(0, 1).toUpperCase());
        }

        // The unread badge shows the count string exactly as received and is hidden when that
        // string is "" or "0".
        if (!ticketData.getUnreadReply().equals("") && !ticketData.getUnreadReply().equals("0")) {
            ((MyViewHolder) holder).mTvUnreadCount.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTvUnreadCount.setText(ticketData.getUnreadReply());
        } else
            ((MyViewHolder) holder).mTvUnreadCount.setVisibility(View.GONE);

        ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyItemChanged only schedules a rebind for a later layout pass, so clearing
                // the count on the next line is already done when the row is rebound and its badge
                // is hidden.
                notifyItemChanged(holder.getAdapterPosition());
                ticketData.setUnreadReply("");
                getTicket(ticketData.getTicketId());
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTicketNo, mTvSubject, mTvDescription, mTvCreatedDate, mTvStatus, mTvIconText, mTvUnreadCount;
        private ImageView imgColor;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvSubject = (TextView) itemView.findViewById(R.id.tv_subject);
            mTvTicketNo = (TextView) itemView.findViewById(R.id.tv_ticket_no);
            mTvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            mTvCreatedDate = (TextView) itemView.findViewById(R.id.tv_created_time);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mTvIconText = (TextView) itemView.findViewById(R.id.icon_text);
            imgColor = (ImageView) itemView.findViewById(R.id.icon_profile);
            mTvUnreadCount = (TextView) itemView.findViewById(R.id.tv_unread_count);
        }
    }

    /**
     * The id is the row's position, not a ticket id.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }
}
