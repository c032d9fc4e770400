/*
 * Shows one helpdesk ticket as a paged conversation list. It lets the user reply, optionally with
 * a file or camera photo attached, and lets them close the ticket. newInstance stores the
 * TicketData in the arguments, onCreate reads it back, and onCreateView calls initLayout, which
 * wires the views and fetches the first page. The scroll listener fetches later pages, using
 * nextPage and canLoadMore as shared paging state. A reply is uploaded on a background task,
 * appended to the list locally, and the host activity's ticket list is refreshed. The pending
 * attachment lives in file and fileName until it is sent or removed.
 */
package android.wholesalebox.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.helpdesk.Attachment;
import android.wholesalebox.rest.model.helpdesk.BaseResponse;
import android.wholesalebox.rest.model.helpdesk.Conversation;
import android.wholesalebox.rest.model.helpdesk.ConverstaionReply;
import android.wholesalebox.rest.model.helpdesk.GetTicketResponse;
import android.wholesalebox.rest.model.helpdesk.NormalHelpDeskRequest;
import android.wholesalebox.rest.model.helpdesk.TicketData;
import android.wholesalebox.ui.SupportHelpDeskActivity;
import android.wholesalebox.ui.adapter.HelpDeskConversationsAdapter;
import android.wholesalebox.util.CustomCallBackForHelpdesk;
import android.wholesalebox.util.DividerItemDecoration;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageFilePath;
import android.wholesalebox.util.MultipartHelpDeskTicketReply;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Expects to be attached to an AppCompatActivity. Several paths cast mContext straight to
 * SupportHelpDeskActivity.
 */
public class FragmentViewTicket extends Fragment {
    /**
     * Static, so it is shared by every instance. This class only ever sets it to true, after a
     * successful reply.
     */
    public static boolean isReply;
    TextView cameraTV;
    TextView cancelTV;
    /**
     * Pending attachment for the next reply; null means the reply is sent without a file.
     */
    File file;
    TextView galleryTV;
    private LinearLayout isLoadingLayout;
    LinearLayout mLlUploadAttachment;
    private TextView mTvAttachedFileName;
    private HelpDeskConversationsAdapter freshDeskConversationsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private AppCompatActivity mContext;
    private EditText mEtReply;
    private ImageView mIvRemoveAttachment;
    private LinearLayout mIvAttachment;
    private LinearLayout mIvReply;
    private LinearLayout mLlAttachment;
    private ProgressDialog progressDialog;
    private RecyclerView mRvConversations;

    View rootView;
    private TicketData ticketData;
    public int PICKFILE_REQUEST_CODE = 200;
    /**
     * Display name of the pending attachment, taken as the last segment of its absolute path.
     */
    String fileName = "";
    /**
     * Backs the adapter. After a successful load, row 0 is a header row holding the ticket as
     * JSON, and the conversations follow it.
     */
    private ArrayList<Conversation> conversationList = new ArrayList<>();
    int pastvisibleProducts = 0;
    /**
     * Page token sent with getTicket. "1" means the first load. Each successful non-empty page
     * replaces it with the server's next page, and an empty value stops further scroll loads.
     */
    String nextPage = "1";
    boolean canLoadMore = true;
    /**
     * Total conversation count reported by the server's pagination. It is compared with the loaded
     * item count to decide whether more pages exist.
     */
    int totalConversationCount;
    Snackbar snackbar;
    /**
     * Same value as PICKFILE_REQUEST_CODE, so onActivityResult cannot tell the two apart.
     */
    public int SELECT_FILE = 200;
    public int REQUEST_CAMERA = 100;

    /**
     * Binds the views and starts the first, non-paged ticket fetch. mContext must already be set
     * by onAttach, and ticketData by onCreate, or the getTicketId call fails.
     */
    private void initLayout(View view) {
        this.mLlAttachment = view.findViewById(R.id.ll_attachment);
        this.mTvAttachedFileName = view.findViewById(R.id.tv_file_name);
        this.mIvRemoveAttachment = view.findViewById(R.id.img_remove_attachment);
        this.mIvAttachment = view.findViewById(R.id.iv_attachehment);
        this.mEtReply = view.findViewById(R.id.et_reply);
        this.mIvReply = view.findViewById(R.id.img_reply);
        this.mLlUploadAttachment = view.findViewById(R.id.uploadAttachmentLayout);
        this.mRvConversations = view.findViewById(R.id.rv_conversations);
        // Created here but only attached to the RecyclerView in setConversationAdapter, once the
        // first response arrives.
        this.linearLayoutManager = new LinearLayoutManager(this.mContext);
        this.cameraTV = view.findViewById(R.id.cameraTV);
        this.galleryTV = view.findViewById(R.id.galleryTV);
        this.cancelTV = view.findViewById(R.id.cancelTV);
        this.isLoadingLayout = view.findViewById(R.id.loadingLL);
        // isLoadMore is false, so this first fetch shows the blocking progress dialog rather than
        // the inline footer.
        getTicket(this.ticketData.getTicketId(), false);
        this.mIvReply.setOnClickListener(v -> {
            if (!mEtReply.getText().toString().trim().equals("")) {
                Utils.hideKeyboard(mContext, mEtReply);
                createReply();
                return;
            }
            // The reply must contain non-whitespace text before it is sent.
            Toast.makeText(mContext, R.string.please_enter_your_reply, Toast.LENGTH_SHORT).show();
        });
        this.mIvAttachment.setOnClickListener(v -> showUploadOptionLay());
        // Clears both attachment fields, so the next createReply sends no file.
        this.mIvRemoveAttachment.setOnClickListener(v -> {
            file = null;
            fileName = "";
            mLlAttachment.setVisibility(View.GONE);
        });
        this.cameraTV.setOnClickListener(v -> cameraIntent());
        this.cancelTV.setOnClickListener(v -> onCancel());
        this.galleryTV.setOnClickListener(v -> galleryIntent());
        this.mRvConversations.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means scrolling toward the end of the list; that hides the
                // "attachment downloaded" snackbar.
                if (dy > 0) {
                    Snackbar snackbar = FragmentViewTicket.this.snackbar;
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                }
                // Load the next page when the end of the list is near
                if (totalConversationCount > 5 && totalConversationCount > linearLayoutManager.getItemCount() && linearLayoutManager.findLastVisibleItemPosition() + 3 > freshDeskConversationsAdapter.getItemCount() && canLoadMore && !nextPage.equals("") && !nextPage.equals("1")) {
                    getTicket(ticketData.getTicketId(), true);
                }
            }
        });
    }

    /**
     * TicketData is stored as a Serializable under "ticket_data", the same key onCreate reads.
     */
    public static FragmentViewTicket newInstance(TicketData ticketData2) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticket_data", ticketData2);
        FragmentViewTicket fragmentViewTicket = new FragmentViewTicket();
        fragmentViewTicket.setArguments(bundle);
        return fragmentViewTicket;
    }

    /**
     * A capture intent sent without an output URI returns a small Bitmap under the "data" extra.
     * It is resized and saved as the attachment, and its name is shown in the attachment row.
     */
    private void onCaptureImageResult(Intent intent) {
        // A null intent or null extras throws here; the catch in onActivityResult absorbs it.
        Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            File file2 = new File(FileUtils.getWSBTempFolder(this.mContext), System.currentTimeMillis() + ".jpg");
            try {
                file2.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The attachment is the 400-pixel-wide copy; for example, a 160x120 thumbnail becomes
            // 400x300 before being written as JPEG.
            this.file = saveBitmapInFolder(resizeAndGetBitmap(bitmap));
            // For example, a path ending in "/12345.jpg" gives the name "12345.jpg".
            String[] split = this.file.getAbsolutePath().split("/");
            this.fileName = split[split.length - 1];
            this.mLlAttachment.setVisibility(View.VISIBLE);
            this.mTvAttachedFileName.setText(this.fileName);
            onCancel();
        }
    }

    /**
     * Resolves the picked URI to a file path and keeps that file as the attachment. The options
     * panel is closed only when the file exists on disk.
     */
    private void onSelectFromGalleryResult(Intent intent) {
        if (!(intent == null || getRealFilePath(intent.getData()) == null)) {
            this.file = new File(getRealFilePath(intent.getData()));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            resizeAndGetBitmap(BitmapFactory.decodeFile(getRealFilePath(intent.getData()), options));
            if (this.file.exists()) {
                onCancel();
            }
        }
    }

    /**
     * Opens a downloaded attachment from the temp folder by name, with the given MIME type. It
     * does nothing if the file is absent. The content URI comes from FileProvider, so the
     * authority must match a provider the app declares.
     */
    private void openFile(String fileName, String str) {
        File file2 = new File(FileUtils.getWSBTempFolder(this.mContext), fileName);
        if (file2.exists()) {
            Uri uriForFile = FileProvider.getUriForFile(this.mContext, "in.wholesalebox", file2);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uriForFile, str);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The viewer app gets access only through these URI grants, because it receives a
            // content URI rather than a file path.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                // Shown when no installed app handles this MIME type.
                Toast.makeText(this.mContext, "No Application available to view file", Toast.LENGTH_LONG).show();
            }
        }
    }

    private Bitmap resizeAndGetBitmap(Bitmap bitmap) {
        // Fixes the width at 400 and keeps the aspect ratio: 1200x900 gives a height of
        // (900/1200)*400 = 300.
        return Bitmap.createScaledBitmap(bitmap, 400, (int) ((((float) bitmap.getHeight()) / ((float) bitmap.getWidth())) * 400.0f), true);
    }

    /**
     * Shows the camera, gallery and cancel panel; onCancel hides it again.
     */
    private void showUploadOptionLay() {
        this.mLlUploadAttachment.setVisibility(View.VISIBLE);
        this.mLlUploadAttachment.startAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.slide_out_to_bottom));
    }

    public void cameraIntent() {
        // When the check returns false nothing is launched. onRequestPermissionsResult calls this
        // method again after a grant.
        if (PermissionUtils.Companion.checkAndAskCameraPermission(mContext)) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    /**
     * Sends status "2" for this ticket. On success it pops the fragment back stack and refreshes
     * the host's ticket list. The progress dialog is dismissed in both callbacks.
     */
    public void closeTicket() {
        if (Utils.isNetworkAvailable(this.mContext)) {
            Utils.showProDialog(this.mContext, getResources().getString(R.string.processing));
            NormalHelpDeskRequest normalHelpDeskRequest = new NormalHelpDeskRequest(this.mContext);
            normalHelpDeskRequest.setTicketId(this.ticketData.getTicketId());
            normalHelpDeskRequest.setStatus("2");
            App.getRestClient(this.mContext).getApis().closeTicket(normalHelpDeskRequest, "YOUR_HELPDESK_API_KEY", new Callback<BaseResponse>() {
                public void success(BaseResponse baseResponse, Response response) {
                    Utils.dismissProDialog();
                    // A null body only dismisses the dialog; no message is shown.
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            Toast.makeText(mContext, R.string.your_tickete_has_been_successfully_closed, Toast.LENGTH_SHORT).show();
                            if (!(getActivity() == null || getActivity().getSupportFragmentManager() == null)) {
                                // POP_BACK_STACK_INCLUSIVE with a null name pops the whole back
                                // stack, not just this fragment.
                                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                if (snackbar != null) {
                                    snackbar.dismiss();
                                }
                            }
                            // Reloads the host's ticket list with its current status filter so the
                            // closed ticket's new state shows.
                            if (mContext instanceof SupportHelpDeskActivity) {
                                ((SupportHelpDeskActivity) mContext).getHelpDeskAllTicket(SupportHelpDeskActivity.ticketStatus);
                                ((SupportHelpDeskActivity) mContext).showSnackBar();
                            }
                            return;
                        }
                        Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                    }
                }

                public void failure(RetrofitError retrofitError) {
                    Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                    Utils.dismissProDialog();
                }
            });
            return;
        }
        Toast.makeText(mContext, mContext.getString(R.string.please_check_connection_try_again), Toast.LENGTH_SHORT).show();
    }

    /**
     * Uploads the reply on a background task, with the pending file if there is one. On success it
     * appends the reply locally instead of refetching the conversation.
     */
    public void createReply() {
        if (Utils.isNetworkAvailable(this.mContext)) {
            new AsyncTask<String, String, String>() {
                boolean wasSuccess = false;
                ConverstaionReply converstaionReply;
                String message = "";
                // Read once when the task object is built on the main thread, so doInBackground
                // never touches the EditText.
                String body = mEtReply.getText().toString().trim();

                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getResources().getString(R.string.processing));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // Has no visible effect with the spinner style, which shows no progress value.
                    progressDialog.setProgress(45);
                    progressDialog.show();
                }

                // Hands the ticket id, body and file to MultipartHelpDeskTicketReply. Its
                // callbacks only set wasSuccess, message and converstaionReply, which
                // onPostExecute reads.
                protected String doInBackground(String... strArr) {
                    new MultipartHelpDeskTicketReply(mContext, ticketData.getTicketId(), body, file, new CustomCallBackForHelpdesk() {
                        public void onSuccess(String str) {
                            wasSuccess = true;
                            message = str;
                        }

                        public void onSuccessReply(String str, ConverstaionReply reply) {
                            wasSuccess = true;
                            message = str;
                            converstaionReply = reply;
                        }

                        public void onUnSuccess(String str) {
                            wasSuccess = false;
                            message = str;
                        }

                        public void onRetrofitFailure(RetrofitError retrofitError) {
                            wasSuccess = false;
                            // message is not updated on this path, so the toast after it shows the
                            // initial empty string.
                            Utils.getRetrofitErrorMessage(retrofitError, mContext);
                        }
                    });
                    return null;
                }

                // Runs on the main thread. It always clears the input and the attachment, whatever
                // the outcome, so a failed reply must be typed and attached again.
                protected void onPostExecute(String str) {
                    super.onPostExecute(str);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    if (wasSuccess) {
                        ArrayList<Attachment> arrayList = new ArrayList<>();
                        Attachment attachment = new Attachment();
                        // The local row gets one Attachment built from the server reply's
                        // attachment fields. The reply object must be present when wasSuccess is
                        // true.
                        attachment.setAttachmentName(converstaionReply.getAttachment().getFileName());
                        attachment.setType(converstaionReply.getAttachment().getType());
                        attachment.setPath(converstaionReply.getAttachment().getAttachment_url());
                        arrayList.add(attachment);
                        Conversation conversation = new Conversation();
                        conversation.setCustomerId(Utils.getSharedPreferenceStringData(mContext, "PREF_HELP_DESK_ID"));
                        // The EditText still holds the sent text here, because it is cleared only
                        // after this block.
                        conversation.setBody(mEtReply.getText().toString().trim());
                        conversation.setCreatedAt(getCurrentTimeStamp());
                        conversation.setCustomerName(Utils.getSharedPreferenceStringData(mContext, "name"));
                        conversation.setAttachment(arrayList);
                        freshDeskConversationsAdapter.addItem(conversation);
                        isReply = true;
                        ((SupportHelpDeskActivity) mContext).nextPage = "1";
                        ((SupportHelpDeskActivity) mContext).getHelpDeskAllTicket(SupportHelpDeskActivity.ticketStatus);
                    }
                    mEtReply.setText("");
                    file = null;
                    fileName = "";
                    mLlAttachment.setVisibility(View.GONE);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else if (getActivity() != null) {
            // The connection toast is skipped when the fragment is no longer attached to an
            // activity.
            Toast.makeText(mContext, mContext.getString(R.string.please_check_connection_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the "attachment downloaded" snackbar if one was shown.
     */
    public void dismissSnackBar() {
        if (this.snackbar != null) {
            this.snackbar.dismiss();
        }
    }

    public void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), this.PICKFILE_REQUEST_CODE);
    }

    public String getCurrentTimeStamp() {
        // Year-month-day, 24-hour time and milliseconds, in the default locale and time zone; used
        // as the created time of a locally added reply.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    public String getRealFilePath(Uri uri) {
        // Resolves a content or file URI to a filesystem path through ImageFilePath.
        return ImageFilePath.getPath(this.mContext, uri);
    }

    /**
     * Loads the page named by nextPage. isLoadMore selects the inline footer spinner over the
     * blocking dialog. canLoadMore stays false until a callback clears the in-flight state.
     */
    public void getTicket(String ticketId, boolean isLoadMore) {
        if (Utils.isNetworkAvailable(this.mContext)) {
            if (isLoadMore) {
                isLoadingLayout.setVisibility(View.VISIBLE);
            } else {
                Utils.showProDialog(this.mContext, this.mContext.getString(R.string.processing));
            }
            NormalHelpDeskRequest normalHelpDeskRequest = new NormalHelpDeskRequest(this.mContext);
            normalHelpDeskRequest.setTicketId(ticketId);
            normalHelpDeskRequest.setPage(nextPage);
            // canLoadMore is true while no request is in flight. Clearing it here stops the scroll
            // listener from asking for the same page twice. Both success and failure set it back
            // to true.
            canLoadMore = false;
            App.getRestClient(this.mContext).getApis().getTicket(normalHelpDeskRequest, "YOUR_HELPDESK_API_KEY", new Callback<GetTicketResponse>() {
                public void success(GetTicketResponse getTicketResponse, Response response) {
                    Utils.dismissProDialog();
                    isLoadingLayout.setVisibility(View.GONE);
                    // A first page clears any previous rows and adds the header row first. Later
                    // pages only append. The adapter is rebuilt after each page.
                    if (getTicketResponse != null && getTicketResponse.getData().getConversationsList().size() > 0) {
                        if (conversationList != null && conversationList.size() > 0) {
                            if (nextPage.equalsIgnoreCase("1") || nextPage.equals("")) {
                                conversationList.clear();
                            }
                        }
                        // The first row carries the ticket itself as a header
                        if (nextPage.equalsIgnoreCase("1") || nextPage.equals("")) {
                            Conversation conversation = new Conversation();
                            conversation.setTicketDataJson(new Gson().toJson(ticketData));
                            conversationList.add(conversation);
                        }
                        // Stored before the rows are appended, so the scroll listener sees the new
                        // token on its next check.
                        nextPage = getTicketResponse.getData().getConversationPagination().getNextPage();
                        totalConversationCount = getTicketResponse.getData().getConversationPagination().getDataCount();
                        conversationList.addAll(getTicketResponse.getData().getConversationsList());
                        setConversationAdapter();
                    } else {
                        if (conversationList != null && conversationList.size() > 0) {
                            conversationList.clear();
                        }
                        Conversation conversation2 = new Conversation();
                        conversation2.setTicketDataJson(new Gson().toJson(ticketData));
                        conversationList.add(conversation2);
                        setConversationAdapter();
                    }
                    // Hides any snackbar the host activity is showing once the load finishes.
                    if (mContext instanceof SupportHelpDeskActivity) {
                        ((SupportHelpDeskActivity) mContext).hideSnakBar();
                    }
                    canLoadMore = true;
                }

                // On failure no message is shown and the loaded rows are kept; only the spinners
                // are cleared and paging is re-enabled.
                public void failure(RetrofitError retrofitError) {
                    FragmentViewTicket.this.canLoadMore = true;
                    FragmentViewTicket.this.isLoadingLayout.setVisibility(View.GONE);
                    retrofitError.printStackTrace();
                    Utils.dismissProDialog();
                }
            });
            return;
        }
        Toast.makeText(mContext, mContext.getString(R.string.please_check_connection_try_again), Toast.LENGTH_SHORT).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the host's snackbar for every result, including cancelled ones.
        if (this.mContext instanceof SupportHelpDeskActivity) {
            ((SupportHelpDeskActivity) this.mContext).hideSnakBar();
        }
        // Only RESULT_OK is handled, so cancelled pickers change nothing. PICKFILE_REQUEST_CODE and
        // SELECT_FILE are both 200, so either code reaches the picker branch.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // A null path from ImageFilePath makes the File constructor throw a
                // NullPointerException, which the catch below absorbs, leaving the attachment
                // unchanged.
                if (requestCode == this.PICKFILE_REQUEST_CODE && data != null && data.getData() != null) {
                    this.file = new File(getRealFilePath(data.getData()));
                    String[] split = this.file.getAbsolutePath().split("/");
                    this.fileName = split[split.length - 1];
                    this.mLlAttachment.setVisibility(View.VISIBLE);
                    this.mTvAttachedFileName.setText(this.fileName);
                    Utils.loge("file", "sucess");
                } else if (requestCode == this.REQUEST_CAMERA) {
                    onCaptureImageResult(data);
                }
                // Hides the options panel after either branch. It is skipped if either branch
                // threw.
                onCancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mContext is only set for AppCompatActivity hosts; any other host leaves it null and later
     * calls fail.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.mContext = (AppCompatActivity) context;
        }
    }

    /**
     * Closes the attachment options panel and the host's snackbar; called after each attachment
     * path finishes.
     */
    public void onCancel() {
        this.mLlUploadAttachment.setVisibility(View.GONE);
        if (this.mContext instanceof SupportHelpDeskActivity) {
            ((SupportHelpDeskActivity) this.mContext).hideSnakBar();
        }
    }

    /**
     * Without arguments ticketData stays null and initLayout fails on getTicketId, so create the
     * fragment through newInstance.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.ticketData = (TicketData) getArguments().getSerializable("ticket_data");
        }
    }

    /**
     * initLayout runs before rootView is assigned. The snackbar methods use rootView, so they work
     * only after this returns.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.freshdesk_view_ticket_fragment, viewGroup, false);
        initLayout(inflate);
        this.rootView = inflate;
        return inflate;
    }

    /**
     * Resets the host's paging so its ticket list starts from page "1" after this fragment leaves.
     */
    public void onDetach() {
        super.onDetach();
        ((SupportHelpDeskActivity) this.mContext).nextPage = "1";
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // REQUEST_CAMERA_PERMISSIONS is the request code this fragment handles. Any denied
        // permission shows a toast and stops. If all are granted, or grantResults is empty,
        // cameraIntent runs again and re-checks the permission itself.
        if (requestCode != PermissionUtils.REQUEST_CAMERA_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Any single denial stops the loop and shows a toast naming the permission.
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(mContext, String.format(this.getString(R.string.perticular_permission_denied), PermissionUtils.Companion.getPermissionDisplayName(requestCode)), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        cameraIntent();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Ensures the temp folder exists and writes the bitmap as a timestamp-named JPEG at quality
     * 90. Any file already under that name is replaced. Returns null if writing fails.
     */
    public File saveBitmapInFolder(Bitmap bitmap) {
        File wSBTempFolder = FileUtils.getWSBTempFolder(this.mContext);
        if (!wSBTempFolder.exists() || !wSBTempFolder.isDirectory()) {
            wSBTempFolder.mkdirs();
        }
        String str = Calendar.getInstance().getTimeInMillis() + ".jpg";
        File file2 = new File(wSBTempFolder, str);
        if (file2.exists()) {
            file2.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file2;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a fresh adapter over conversationList on every call and reattaches it along with the
     * layout manager. This fragment is passed to the adapter.
     */
    public void setConversationAdapter() {
        this.freshDeskConversationsAdapter = new HelpDeskConversationsAdapter(this.mContext, this.conversationList, this);
        this.mRvConversations.setItemAnimator(new DefaultItemAnimator());
        this.mRvConversations.addItemDecoration(new DividerItemDecoration(this.mContext, LinearLayoutManager.VERTICAL));
        this.mRvConversations.setLayoutManager(this.linearLayoutManager);
        this.mRvConversations.setAdapter(this.freshDeskConversationsAdapter);
    }

    public void showAlertDialog() {
        AlertDialog.Builder builder;
        // The custom dialog style is applied only from Lollipop on; older versions use the default
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this.mContext, R.style.AlertDialog);
        } else {
            builder = new AlertDialog.Builder(this.mContext);
        }
        builder.setMessage(mContext.getResources().getString(R.string.msg_ticket_close));
        // "Yes" starts closeTicket; "No" only closes the dialog.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                closeTicket();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Returns the snackbar without showing it, so the caller must call show. The number is
     * formatted into the downloading placeholder text.
     */
    public Snackbar showDownloading(Integer num) {
        return Snackbar.make(this.rootView, String.format(getString(R.string.downloading_placeholder), num), Snackbar.LENGTH_LONG);
    }

    /**
     * The indefinite snackbar stays up until dismissSnackBar runs, the list is scrolled down, or
     * the ticket is closed. Its action opens the downloaded file from the temp folder.
     */
    public void showSnackBar(final String fileName, final String mimeType) {
        this.snackbar = Snackbar.make(this.rootView, getString(R.string.attachment_downloaded), Snackbar.LENGTH_INDEFINITE);
        this.snackbar.setAction(getString(R.string.open), new View.OnClickListener() {
            public void onClick(View view) {
                openFile(fileName, mimeType);
            }
        }).setActionTextColor(Color.CYAN).show();
    }
}
