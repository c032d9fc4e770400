package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.order.CreditNote;
import android.wholesalebox.ui.fragment.CreditNoteFragment;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * One row per credit note; tapping download saves "<creditNoteNo>.pdf" in the app folder, and the
 * fragment then offers to open it.
 */
public class CreditNoteRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    AppCompatActivity mContext;
    private List<CreditNote> data;
    private CreditNoteFragment creditNoteFragment;
    LayoutInflater inflater;

    public CreditNoteRVAdapter(AppCompatActivity context, List<CreditNote> data, CreditNoteFragment creditNoteFragment) {
        mContext = context;
        this.data = data;
        this.creditNoteFragment = creditNoteFragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.credit_note_item_for_my_return, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CreditNote creditNote = data.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.mTvCreditNoteNo.setText(creditNote.getCreditNoteNo());
        myViewHolder.mTvDateAdded.setText(creditNote.getDateAdded());
        myViewHolder.mTvAmount.setText(creditNote.getCreditNoteAmount());
        myViewHolder.mLlDownloadCreditNote.setOnClickListener(v -> {
            if (!Utils.treatNullValue(creditNote.getCreditNoteLink()).equals("")
                    && PermissionUtils.Companion.checkAndAskFilePermission(mContext)) {
                new DownloadCreditNote(mContext, creditNote.getCreditNoteLink(), creditNote.getCreditNoteNo())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCreditNoteNo, mTvDateAdded, mTvAmount;
        LinearLayout mLlDownloadCreditNote;

        MyViewHolder(View view) {
            super(view);
            mTvCreditNoteNo = view.findViewById(R.id.tv_credit_note_no);
            mTvDateAdded = view.findViewById(R.id.tv_date_added);
            mTvAmount = view.findViewById(R.id.tv_amount);
            mLlDownloadCreditNote = view.findViewById(R.id.ll_download_credit_note);
        }
    }

    /**
     * Downloads one credit note PDF. Returns null on success or cancel, or an error message.
     */
    private class DownloadCreditNote extends AsyncTask<String, Integer, String> {
        private Context context;
        String creditNoteNo;
        String finalUrl;

        DownloadCreditNote(Context context, String creditNoteUrl, String creditNoteNo) {
            this.context = context;
            this.creditNoteNo = creditNoteNo;
            String token = Utils.getSharedPreferenceStringData(context, "token");
            String customerId = Utils.getSharedPreferenceStringData(context, "customerID");
            finalUrl = creditNoteUrl + "&access_token=" + token + "&user_id=" + customerId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                creditNoteFragment.showDownloading(0).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            String error = null;
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(finalUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(finalUrl);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
                int fileLength = conn.getContentLength();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    error = "Server returned HTTP " + conn.getResponseCode() + " " + conn.getResponseMessage();
                } else {
                    input = conn.getInputStream();
                    File creditNotePath = new File(FileUtils.getWSBFolder(context), creditNoteNo + ".pdf");
                    output = new FileOutputStream(creditNotePath.toString());
                    byte[] buffer = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        if (fileLength > 0)
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(buffer, 0, count);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                }
                if (conn != null)
                    conn.disconnect();
            }
            return error;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            try {
                creditNoteFragment.showDownloading(progress[0]).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    return;
                }
                creditNoteFragment.showSnackBar(creditNoteNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
