/*
 * Displays a help-desk ticket thread in a RecyclerView. A row whose conversation carries non-empty
 * ticket JSON is drawn as a header showing the ticket id, subject, creator, description, a close
 * button and one attachment; every other row is a reply that expands on tap. getItemViewType picks
 * the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder branches on the
 * holder class. Tapping an attachment name starts DownloadAttachment, which saves the file into
 * the folder from FileUtils.getWSBTempFolder and reports progress and outcome through the owning
 * FragmentViewTicket. The conversation list is held by reference, so addItem changes the caller's
 * list.
 */
package android.wholesalebox.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.helpdesk.Attachment;
import android.wholesalebox.rest.model.helpdesk.Conversation;
import android.wholesalebox.rest.model.helpdesk.TicketData;
import android.wholesalebox.ui.fragment.FragmentViewTicket;
import android.wholesalebox.util.FileUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class HelpDeskConversationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a row whose ticket JSON is non-empty; TYPE_ITEM marks every other row as a
     * reply.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    private final String TAG = "MainActivity";
    private LayoutInflater inflater;
    Context mContext;
    List<Conversation> data = Collections.emptyList();
    private boolean isRead;
    /**
     * Owning screen: the header's close button calls its closeTicket, and downloads get their
     * progress snackbar and success snackbar from it.
     */
    private FragmentViewTicket fragmentViewTicketInstance;

    /**
     * The given list is stored as is, not copied, so changes made by either side are seen by the
     * other; a null list makes getItemCount report zero rows.
     */
    public HelpDeskConversationsAdapter(Context context, List<Conversation> Collections, FragmentViewTicket fragmentViewTicketInstance) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.fragmentViewTicketInstance = fragmentViewTicketInstance;
        this.data = Collections;
    }

    /**
     * Parses one ticket JSON string with a new Gson instance; any exception is printed and null is
     * returned in place of a TicketData.
     */
    private TicketData getGsonTicketData(String ticketDataJson) {
        TicketData retValue = null;
        try {
            Gson gson = new Gson();
            retValue = gson.fromJson(ticketDataJson, TicketData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * Inserts the new reply at index 1, right after the first row, and notifies only that
     * position. The list must already hold at least one row, because List.add throws
     * IndexOutOfBoundsException for index 1 on an empty list.
     */
    public void addItem(Conversation data) {
        this.data.add(1,data);
        notifyItemInserted(1);
    }

    @Override
    public int getItemCount() {
        return (null == data) ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-empty ticket JSON makes the row a header, whatever its position; an empty string
        // gives a reply row.
        if (!data.get(position).getTicketDataJson().equals(""))
            return TYPE_HEADER;
        return TYPE_ITEM;

    }

    /**
     * Header rows get item_view_header_for_ticket; any other type, known or not, gets the reply
     * layout and MyViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View viewHeader = inflater.inflate(R.layout.item_view_header_for_ticket, parent, false);
            return new HeaderViewHolder(viewHeader);
        } else {
            View viewItem = inflater.inflate(R.layout.conversations_ticket_item_view, parent, false);
            return new MyViewHolder(viewItem);
        }

    }

    /**
     * Branches on the holder class created in onCreateViewHolder, so the view type and holder
     * class must stay paired; a header's ticket details are parsed again from JSON on each bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {

            final TicketData ticketData = getGsonTicketData(data.get(position).getTicketDataJson());
            ((HeaderViewHolder) holder).mTvTicketId.setText("Ticket #" + ticketData.getTicketId());
            ((HeaderViewHolder) holder).mTvTicketSubject.setText(ticketData.getSubject());
            ((HeaderViewHolder) holder).imgColor.setImageResource(R.drawable.bg_circle);
            ((HeaderViewHolder) holder).imgColor.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            // The avatar letter is the creator's first character upper-cased, for example "sam"
            // gives "S"; with an empty name the letter view keeps its previous text, which a
            // recycled holder may carry over.
            if (!ticketData.getTicketCreater().equals(""))
                ((HeaderViewHolder) holder).mTvIconText.setText(ticketData.getTicketCreater().substring(0, 1).toUpperCase());
            ((HeaderViewHolder) holder).mTvUserName.setText(ticketData.getTicketCreater());
            ((HeaderViewHolder) holder).mTvReportedTime.setText(ticketData.getCreatedAt());
            ((HeaderViewHolder) holder).mTvReplyText.setText(ticketData.getDescription());

            // The close button shows only when the status equals OPEN ignoring case, so "open"
            // shows it too; any other status hides it.
            if (ticketData.getStatus().equalsIgnoreCase("OPEN"))
                ((HeaderViewHolder) holder).mTvCloseTicket.setVisibility(View.VISIBLE);
            else
                ((HeaderViewHolder) holder).mTvCloseTicket.setVisibility(View.GONE);
            ((HeaderViewHolder) holder).mTvCloseTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentViewTicketInstance.closeTicket();
                }
            });

            // Only the first attachment is named and offered; a null or empty list hides the
            // download row.
            if (ticketData.getAttachmentList() != null && ticketData.getAttachmentList().size() > 0) {
                ((HeaderViewHolder) holder).mLlDownloadAttachment.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).mTvAttachmentURL.setText(((Attachment) ticketData.getAttachmentList().get(0)).getAttachmentName());
            } else
                ((HeaderViewHolder) holder).mLlDownloadAttachment.setVisibility(View.GONE);
            ((HeaderViewHolder) holder).mTvAttachmentURL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checks the list at tap time, then downloads the first attachment's path,
                    // name and type on AsyncTask's thread pool, so several downloads can run side
                    // by side.
                    if (ticketData.getAttachmentList() != null && ticketData.getAttachmentList().size() > 0) {
                        new DownloadAttachment(((Attachment) ticketData.getAttachmentList().get(0)).getPath(), ((Attachment) ticketData.getAttachmentList().get(0)).getAttachmentName(), ((Attachment) ticketData.getAttachmentList().get(0)).getType()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });


        } else if (holder instanceof MyViewHolder) {
            // The Conversation is captured final so both click listeners act on this row's object,
            // which also stores the expanded flag.
            final Conversation conversation = data.get(position);

            // An empty agent name marks a customer reply, drawn in the primary colour with the
            // customer's name and initial; an empty customer name leaves the initial blank.
            // Otherwise it is an agent reply, drawn in red with the agent's name and initial.
            if (conversation.getAgentName().equals("")) {
                ((MyViewHolder) holder).imgColor.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
                ((MyViewHolder) holder).mTvUserName.setText(conversation.getCustomerName());
                ((MyViewHolder) holder).mTvIconText.setText(conversation.getCustomerName().equals("") ? "" : conversation.getCustomerName().substring(0,1).toUpperCase());
            } else {
                ((MyViewHolder) holder).imgColor.setColorFilter(mContext.getResources().getColor(R.color.red_500));
                ((MyViewHolder) holder).mTvIconText.setText(conversation.getAgentName().substring(0,1).toUpperCase());
                ((MyViewHolder) holder).mTvUserName.setText(conversation.getAgentName());
            }

            ((MyViewHolder) holder).mTvReplyTextDescription.setText(conversation.getBody());
            ((MyViewHolder) holder).mTvReportedTime.setText(conversation.getCreatedAt());
            ((MyViewHolder) holder).imgColor.setImageResource(R.drawable.bg_circle);
            ((MyViewHolder) holder).mTvReplyTextDescription.setMaxLines(conversation.isExpanded() ? 1000 : 1);
            // On bind the attachment row appears only for an expanded conversation that has
            // attachments; otherwise it is hidden and its text cleared, so a recycled holder shows
            // no name from an earlier row.
            if (conversation.isExpanded() && conversation.getAttachment() != null && conversation.getAttachment().size() > 0) {
                ((MyViewHolder) holder).mLlAttachment.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvAttachmentURL.setText(((Attachment) conversation.getAttachment().get(0)).getAttachmentName());
            } else {
                ((MyViewHolder) holder).mLlAttachment.setVisibility(View.GONE);
                ((MyViewHolder) holder).mTvAttachmentURL.setText("");
            }
            ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded flag lives on the Conversation, so it outlasts view recycling.
                    // 1000 lines stands in for no limit. Binding sets the attachment row from the
                    // expanded flag, and a tap sets it from the attachment list.
                    if (conversation.isExpanded()) {
                        conversation.setExpanded(false);
                        ((MyViewHolder) holder).mTvReplyTextDescription.setMaxLines(1);
                    } else {
                        conversation.setExpanded(true);
                        ((MyViewHolder) holder).mTvReplyTextDescription.setMaxLines(1000);
                    }
                    if (conversation.getAttachment() != null && conversation.getAttachment().size() > 0) {
                        ((MyViewHolder) holder).mLlAttachment.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).mTvAttachmentURL.setText(((Attachment) conversation.getAttachment().get(0)).getAttachmentName());
                    } else
                        ((MyViewHolder) holder).mLlAttachment.setVisibility(View.GONE);
                }
            });

            ((MyViewHolder) holder).mTvAttachmentURL.setOnClickListener(view -> {
                // Same first-attachment download as the header, guarded so a tap on a row with no
                // attachments does nothing.
                if (conversation.getAttachment() != null && conversation.getAttachment().size() > 0) {
                    new DownloadAttachment(((Attachment) conversation.getAttachment().get(0)).getPath(), ((Attachment) conversation.getAttachment().get(0)).getAttachmentName(), ((Attachment) conversation.getAttachment().get(0)).getType()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }
    }

    /**
     * Holds the header layout's views, looked up once per inflated view so each bind reuses them.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTicketId, mTvTicketSubject, mTvIconText, mTvUserName, mTvReportedTime, mTvReplyText, mTvCloseTicket, mTvAttachmentURL;
        private LinearLayout mLlDownloadAttachment;
        private ImageView imgColor;

        public HeaderViewHolder(View viewItem) {
            super(viewItem);
            mTvTicketId = (TextView) viewItem.findViewById(R.id.tv_ticket_id);
            mTvTicketSubject = (TextView) viewItem.findViewById(R.id.tv_ticket_subject);
            mTvIconText = (TextView) viewItem.findViewById(R.id.icon_text);
            mTvReplyText = (TextView) viewItem.findViewById(R.id.tv_reply_text);
            imgColor = (ImageView) viewItem.findViewById(R.id.icon_profile);
            mTvUserName = (TextView) viewItem.findViewById(R.id.tv_user_name);
            mTvReportedTime = (TextView) viewItem.findViewById(R.id.tv_reported_time);
            mTvCloseTicket = (TextView) viewItem.findViewById(R.id.tv_close_ticket);
            mLlDownloadAttachment = (LinearLayout) viewItem.findViewById(R.id.ll_download_attachment);
            mTvAttachmentURL = (TextView) viewItem.findViewById(R.id.tv_attachment_url);
        }
    }

    /**
     * Holds the reply layout's views, including the attachment row that binding and taps show or
     * hide.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvUserName, mTvReportedTime, mTvReplyTextDescription, mTvIconText, mTvAttachmentURL;
        private ImageView imgColor;
        private LinearLayout mLlAttachment;

        public MyViewHolder(View viewItem) {
            super(viewItem);
            mTvUserName = (TextView) viewItem.findViewById(R.id.tv_user_name);
            mTvReportedTime = (TextView) viewItem.findViewById(R.id.tv_reported_time);
            mTvReplyTextDescription = (TextView) viewItem.findViewById(R.id.tv_description);
            imgColor = (ImageView) viewItem.findViewById(R.id.icon_profile);
            mTvIconText = (TextView) viewItem.findViewById(R.id.icon_text);
            mLlAttachment = viewItem.findViewById(R.id.ll_attachment);
            mTvAttachmentURL = viewItem.findViewById(R.id.tv_attachment_url);
        }
    }

    /**
     * The id is the adapter position, so a row's id grows by one for each reply that addItem
     * inserts before it.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }


    /**
     * Downloads one attachment URL to a file named after the attachment. doInBackground returns
     * null on success and an error message otherwise, and onPostExecute turns that into a success
     * snackbar or a toast. The execute arguments are ignored; the URL, name and type come from the
     * constructor.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadAttachment extends AsyncTask<String, Integer, String> {


        String urll, fileName, contenType;
        Snackbar snackbar = null;

        DownloadAttachment(String urll, String fileName, String contenType) {
            this.urll = urll;
            this.fileName = fileName;
            this.contenType = contenType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress snackbar starts at 0 percent and is kept in a field, so
            // onProgressUpdate can retitle it and onPostExecute can dismiss it.
            snackbar = fragmentViewTicketInstance.showDownloading(0);
            snackbar.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                File tempFolder = new File(FileUtils.getWSBTempFolder(mContext).toString());
                File targetFile = new File(tempFolder, fileName);
                // Resolves both paths canonically and rejects any name that lands outside the temp
                // folder, for example "../x.pdf", before any network call is made; the trailing
                // separator also stops a sibling folder whose name merely begins with the temp
                // folder's name from passing.
                if (!targetFile.getCanonicalPath().startsWith(tempFolder.getCanonicalPath() + File.separator))
                    return "Invalid file name " + fileName;

                URL url = new URL(urll);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();

                // this will be useful to display download percentage   // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                String filePath = targetFile.toString();
                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(filePath);

                // Copies in 4096-byte chunks. total is a long, so total * 100 does not overflow on
                // large files: 3,000,000 of 6,000,000 bytes publishes 50. When the server sends no
                // length, fileLength is -1 and no progress is published.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        // On cancel the copy stops here; AsyncTask then calls onCancelled rather
                        // than onPostExecute, so this null is never treated as success.
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, such as a malformed URL or a failed read or write, becomes its
                // toString and is shown as a toast by onPostExecute.
                return e.toString();
            } finally {
                // Closes the output and then the input, ignoring close errors, and disconnects, on
                // every path including the early returns above.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // Null tells onPostExecute the file was written in full.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismisses the progress snackbar, then shows the error text, or on success asks
                // the fragment to show its result snackbar for this file. Exceptions are printed
                // so they cannot crash the UI thread.
                snackbar.dismiss();
                if (result != null)
                    Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
                else
                    fragmentViewTicketInstance.showSnackBar(fileName, contenType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            try {
                // Puts the percentage into the downloading_placeholder string resource; a
                // formatting or snackbar failure is printed rather than thrown on the UI thread.
                snackbar.setText(String.format(snackbar.getContext().getString(R.string.downloading_placeholder), progress[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
