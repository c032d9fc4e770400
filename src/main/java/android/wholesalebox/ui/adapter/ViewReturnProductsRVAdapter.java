/*
 * Lists returned products in a RecyclerView and adds one footer row after them, with refund
 * figures, a pickup or courier address and any credit notes. The footer's address can be drawn to
 * a JPEG in the temp folder. A dialog then offers to open that image, and the media scanner
 * indexes it. Each credit note can be downloaded by an AsyncTask that POSTs to its link and writes
 * a PDF. The fragment's showDownloading dialog shows progress, and its snackbar or a toast reports
 * the result. Item positions run 0..data.size()-1, and position data.size() is always the footer.
 */
package android.wholesalebox.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.order.CreditNote;
import android.wholesalebox.rest.model.order.ReturnProductsData;
import android.wholesalebox.rest.model.order.ShippingPaymentAddress;
import android.wholesalebox.ui.fragment.ViewReturnProductsFragment;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class ViewReturnProductsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final String TAG = "MainActivity";

	/**
	 * Activity used for inflating rows, building dialogs, reading shared preferences and starting
	 * the gallery intent.
	 */
	AppCompatActivity mContext;
	LayoutInflater inflater;
	ArrayList<ReturnProductsData> data;
	/**
	 * The refund and adjustment strings are shown as given in the footer. shippingMethod must be
	 * non-null because onBindViewHolder calls equalsIgnoreCase on it.
	 */
	String tentativeRefund,shippingAdjustment,shippingMethod;
	/**
	 * Must be non-null; when it is empty, the footer's credit-note card is hidden.
	 */
	ArrayList<CreditNote> creditNoteList;
	/**
	 * Supplies the progress dialog and the success snackbar used by DownloadCreditNote.
	 */
	ViewReturnProductsFragment viewReturnProductsFragment;
	View rootView;
	Snackbar snackbar;
	AlertDialog alertDialog=null;
	/**
	 * The same MIME type is used for the gallery viewer intent and for the media scan of the saved
	 * address image.
	 */
	static final String FILE_TYPE="image/jpeg";

	public ViewReturnProductsRVAdapter(AppCompatActivity context, ArrayList<ReturnProductsData> data, String tentativeRefund, String shippingAdjustment,
									   String shippingMethod,ArrayList<CreditNote> creditNoteList, ViewReturnProductsFragment viewReturnProductsFragment) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.tentativeRefund = tentativeRefund;
		this.shippingMethod = shippingMethod;
		this.shippingAdjustment=shippingAdjustment;
		this.creditNoteList = creditNoteList;
		this.viewReturnProductsFragment=viewReturnProductsFragment;
	}

	/**
	 * Holds the views of one returned-product row, looked up once per inflated row and reused when
	 * the row is recycled.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView itemImage;
		TextView productName, mTvReturnQuantity, mTvReturnReason, mTvRefundValue,mTvMessageForReplacement;
		LinearLayout mRefundValueLayout;

		private MyViewHolder(View itemView) {
			super(itemView);
			itemImage = itemView.findViewById(R.id.itemImage);
			productName = itemView.findViewById(R.id.productName);
			mTvReturnQuantity = itemView.findViewById(R.id.tv_return_pieces);
			mTvReturnReason = itemView.findViewById(R.id.tv_return_replacement_reason);
			mTvRefundValue = itemView.findViewById(R.id.tv_refundValue);
			mTvMessageForReplacement =  itemView.findViewById(R.id.tv_message_for_replacement);
			mRefundValueLayout=itemView.findViewById(R.id.refundValueLayout);
		}
	}

	/**
	 * Holds the views of the single footer row: totals, pickup type, address, the download-address
	 * button and the credit-note container.
	 */
	class FooterViewHolder extends RecyclerView.ViewHolder {
		TextView mTvCourierDetailsAddress, mTvTentativeRefund, mTvShippingAdjustment, mTvPickupType;
		LinearLayout llDownloadShippingAddress, creditNoteLayout;
		CardView creditNoteCard;

		private FooterViewHolder(View itemView) {
			super(itemView);
			mTvCourierDetailsAddress = itemView.findViewById(R.id.tvCourierDetailsAddress);
			mTvTentativeRefund = itemView.findViewById(R.id.tvTentativeRefund);
			mTvShippingAdjustment = itemView.findViewById(R.id.tvShippingAdjustment);
			mTvPickupType = itemView.findViewById(R.id.tvPickupType);
			creditNoteLayout = itemView.findViewById(R.id.ll_credit_note);
			creditNoteCard = itemView.findViewById(R.id.card_credit_note);
			llDownloadShippingAddress = itemView.findViewById(R.id.ll_download_address);
		}
	}

	/**
	 * Runs on the UI thread from the footer click. It snapshots the address TextView as it is
	 * currently drawn, then writes it to disk and shows the saved dialog.
	 */
	private void createBitmapOfAddress(Context context, View address) {
		Bitmap b = getBitmapFromView(address);
		saveBitmapInFolder(context, b);
	}

	/**
	 * The bitmap takes the view's current laid-out size, so the view must already be measured,
	 * because Bitmap.createBitmap rejects a zero width or height. The background, or white when
	 * there is none, is painted first so the text sits on an opaque base before JPEG encoding.
	 */
	private Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * With 3 products, positions 0 to 2 are items and position 3 is the footer.
	 */
	private boolean isPositionFooter(int position) {
		return position == data.size();
	}

	/**
	 * The file name is fixed, so each save replaces the previous wsb_address.jpg.
	 * showDownloadMessage rebuilds this same path, and both places must change together.
	 */
	private void saveBitmapInFolder(Context context, Bitmap b) {
		File folder = FileUtils.getWSBTempFolder(context);
		if (!folder.exists() || !folder.isDirectory()) {
			// If the folder cannot be created, opening the stream below throws, and the catch
			// shows the error toast.
			folder.mkdirs();
		}
		Random random = new Random();
		int anInt = random.nextInt(10000);
		String name = "wsb_address";
		File file = new File(folder, name + ".jpg");
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 80 on a 0 to 100 scale.
			b.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
			// Utils.dismissProDialog is called on both the success and failure paths.
			Utils.dismissProDialog();
			// The saved dialog appears only after the file has been fully written and closed.
			showDownloadMessage();

		} catch (Exception e) {
			e.printStackTrace();
			Utils.dismissProDialog();
			String defaultError = context.getResources().getString(R.string.default_error);
			Toast.makeText(context, defaultError, Toast.LENGTH_SHORT).show();
		}
	}

	private void showDownloadMessage() {
		AlertDialog.Builder al;
		// From API 21 the builder uses the app's AlertDialog style; older versions get the default
		// theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			al = new AlertDialog.Builder(mContext,R.style.AlertDialog);
		}else{
			al = new AlertDialog.Builder(mContext);
		}
		al.setMessage(R.string.images_has_been_saved_in_your_gallery);
		al.setPositiveButton(R.string.go_to_gallery, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// SCAN_PATH is assigned just after the dialog is shown, so it already holds the
				// saved file's path when this button is tapped.
				File myDir = new File(SCAN_PATH);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The authority must match a FileProvider declared for the app, and the file must
				// lie under its configured paths, or getUriForFile throws
				// IllegalArgumentException.
				Uri uri = FileProvider.getUriForFile(mContext, "in.wholesalebox", myDir);
				intent.setDataAndType(uri, FILE_TYPE);
				// The grant flags let the external viewer open the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				mContext.startActivity(intent);
			}
		});
		al.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (alertDialog != null) {
					alertDialog.cancel();
				}
			}
		});
		AlertDialog alertDialog = al.create();
		alertDialog.setCancelable(true);
		alertDialog.show();
		// Rebuilds the path written by saveBitmapInFolder: the temp folder plus /wsb_address.jpg.
		String folder = FileUtils.getWSBTempFolder(mContext).toString();
		String imageName="/wsb_address.jpg";
		String originalPath = folder+imageName;
		SCAN_PATH =  originalPath;
		// Scanning adds the new file to the media store so gallery apps can list it.
		startScan();

	}
	/**
	 * Any earlier connection is disconnected before it is replaced, so repeated saves do not leave
	 * several scanner connections open.
	 */
	private void startScan(){
		if(conn!=null){
			conn.disconnect();
		}
		conn = new MediaScannerConnection(mContext, new MediaScannerConnection.MediaScannerConnectionClient() {
			@Override
			public void onMediaScannerConnected() {
				// The scan is requested only in the connected callback, because the scanner cannot
				// accept files before the connection is up.
				conn.scanFile(SCAN_PATH, FILE_TYPE);

			}

			@Override
			public void onScanCompleted(String path, Uri uri) {
			}
		});
		conn.connect();

	}

	/**
	 * The null return is never reached in practice, because getItemViewType only produces
	 * TYPE_FOOTER or TYPE_ITEM.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			return new FooterViewHolder(inflater.inflate(R.layout.view_footer_row_for_returned_product, parent, false));
		} else if (viewType == TYPE_ITEM) {
				return new MyViewHolder(inflater.inflate(R.layout.view_return_product_item, parent, false));
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id equals the adapter position, so a row's id changes whenever rows shift.
		return position;
	}

	/**
	 * Written by showDownloadMessage and read by both the gallery button and the scanner callback.
	 */
	String SCAN_PATH;
	MediaScannerConnection conn;

	@Override
	public int getItemViewType(int position) {
		if (isPositionFooter(position)) {
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}

	/**
	 * Footer and item rows are told apart by holder class, which follows from the view type chosen
	 * in getItemViewType.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof FooterViewHolder) {
			FooterViewHolder footerHolder = (FooterViewHolder) holder;
			footerHolder.mTvTentativeRefund.setText(tentativeRefund);
			footerHolder.mTvShippingAdjustment.setText(shippingAdjustment);
			// The listener is set again on every bind. It snapshots whichever address text the
			// branches below set.
			footerHolder.llDownloadShippingAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					createBitmapOfAddress(mContext, ((FooterViewHolder) holder).mTvCourierDetailsAddress);
				}
			});
			// The shipping method is compared without regard to case. Any value other than
			// wsb_pickup falls to the self-courier branch.
			if (shippingMethod.equalsIgnoreCase("wsb_pickup")) {
				footerHolder.mTvPickupType.setText("Pickup Type: WholesaleBox");
				// The address is stored as JSON in shared preferences. Gson returns null for
				// missing or empty JSON, so the address text then stays empty.
				String shippingData = Utils.getSharedPreferenceStringData(mContext, "SHIPPING_ADDRESS");
				ShippingPaymentAddress shippingDetails = new Gson().fromJson(shippingData, ShippingPaymentAddress.class);
				String returnAddress = "";
				if (shippingDetails != null) {
					// Produces, for example, "Name\nLine 1\nCity-PostCode\nZone".
					returnAddress = shippingDetails.getName() + "\n" +
							shippingDetails.getAddressLine1() + "\n" +
							shippingDetails.getShipping_city() + "-" +
							shippingDetails.getCityPostCode() + "\n" +
							shippingDetails.getZone();
				}
				footerHolder.mTvCourierDetailsAddress.setText(returnAddress);
			} else {
				footerHolder.mTvPickupType.setText("Pickup Type: Self Courier");
				String address = Utils.getSharedPreferenceStringData(mContext, "OFFICE_ADDRESS");
				// The office address is stored as HTML markup and rendered as styled text.
				footerHolder.mTvCourierDetailsAddress.setText(Html.fromHtml(address));
			}

			if (creditNoteList.size() > 0) {
				footerHolder.creditNoteCard.setVisibility(View.VISIBLE);
				// Old rows are cleared first, so rebinding the footer does not duplicate the
				// credit notes.
				footerHolder.creditNoteLayout.removeAllViews();
				for (int i = 0; i < creditNoteList.size(); i++) {
					final CreditNote creditNote = creditNoteList.get(i);
						// Each credit note gets its own inflated row, bound to that note's number,
						// date and amount.
						View view = inflater.inflate(R.layout.credit_note_item_for_my_return, null);
						((TextView) view.findViewById(R.id.tv_credit_note_no)).setText(creditNote.getCreditNoteNo());
						((TextView) view.findViewById(R.id.tv_date_added)).setText(creditNote.getDateAdded());
						((TextView) view.findViewById(R.id.tv_amount)).setText(creditNote.getCreditNoteAmount());
						view.findViewById(R.id.ll_download_credit_note).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A note with an empty link ignores the tap. The download starts
								// only when the permission check returns true; otherwise this tap
								// does nothing further.
								if (!creditNote.getCreditNoteLink().equals("")) {
									if(PermissionUtils.Companion.checkAndAskFilePermission(mContext)) {
										DownloadCreditNote downloadCreditNote = new DownloadCreditNote(mContext, creditNote.getCreditNoteLink(), creditNote.getCreditNoteNo());
										// The thread-pool executor lets downloads run in parallel
										// rather than queuing behind other AsyncTasks, so taps on
										// several notes may overlap.
										downloadCreditNote.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								}
							}
						});
						footerHolder.creditNoteLayout.addView(view);
				}
			} else {
				// Hidden when there are no credit notes.
				footerHolder.creditNoteCard.setVisibility(View.GONE);
			}
		} else {
			ReturnProductsData returnProductsData = data.get(position);
			String productImage = returnProductsData.getImage();
			((MyViewHolder) holder).itemImage.setImageURI(Uri.parse(productImage));
			((MyViewHolder) holder).productName.setText(returnProductsData.getName());
			((MyViewHolder) holder).mTvReturnQuantity.setText(returnProductsData.getReturnQuantity());
			((MyViewHolder) holder).mTvReturnQuantity.setVisibility(View.VISIBLE);
			((MyViewHolder) holder).mTvReturnReason.setText(returnProductsData.getReturnReasonName());
			// The refund row is shown unless the return reason id is "1". Both branches set
			// visibility because recycled holders keep their old state.
			if(!returnProductsData.getReturnReasonId().equalsIgnoreCase("1")) {
				((MyViewHolder) holder).mRefundValueLayout.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).mTvRefundValue.setText(returnProductsData.getRefundAmount());
			}else {
				((MyViewHolder) holder).mRefundValueLayout.setVisibility(View.GONE);
			}

		}
	}

	static final int TYPE_FOOTER = 2,
			TYPE_ITEM = 1;

	@Override
	public int getItemCount() {
		// The extra row is the footer, so even an empty product list yields one row.
		return data.size()+1;
	}
	/**
	 * The result is null on success or on cancel, and an error message otherwise. The varargs
	 * parameter is ignored; the URL comes from the constructor.
	 */
	private class DownloadCreditNote extends AsyncTask<String, Integer, String> {
		private Context context;
		String creditNoteUrl, creditNoteNo;
		String finalUrl = "";

		public DownloadCreditNote(Context context, String creditNoteUrl, String creditNoteNo) {
			this.context = context;
			this.creditNoteUrl = creditNoteUrl;
			this.creditNoteNo = creditNoteNo;
			String token = Utils.getSharedPreferenceStringData(mContext, "token");
			String customerId = Utils.getSharedPreferenceStringData(mContext, "customerID");
			finalUrl = creditNoteUrl + "&access_token=" + token + "&user_id=" + customerId;

		}

		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog starts at 0%. Failures to show it are caught so the download still
				// runs.
				viewReturnProductsFragment.showDownloading(0).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Downloading file in background thread
		 */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			String error = null;
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(finalUrl);
				conn = (HttpURLConnection) url.openConnection();
				// Read timeout is 10 seconds and connect timeout is 15 seconds. Exceeding either
				// throws, and the catch below turns it into an error result.
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(15000);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				// The request body is the full final URL string, written as UTF-8 before the
				// response is read.
				String postData = this.finalUrl;
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(postData);
				writer.flush();
				writer.close();
				os.close();
				conn.connect();

				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int fileLength = conn.getContentLength();
				// Any status other than 200 produces, for example, "Server returned HTTP 404 Not
				// Found", and no file is written.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Utils.loge("replied", "ok");
					error = "Server returned HTTP " + conn.getResponseCode()
							+ " " + conn.getResponseMessage();
				} else {
					Utils.loge("replied", "non ok");
					// download the file
					input = conn.getInputStream();
					// The PDF is named after the credit note number, so downloading the same note
					// again overwrites the earlier file.
					File creditNotePath = new File(FileUtils.getWSBFolder(mContext),creditNoteNo + ".pdf");
					output = new FileOutputStream(creditNotePath.toString());
					byte data[] = new byte[4096];
					long total = 0;
					// With a fileLength of 200000 and a total of 50000, the progress is 25.
					// Because total is a long, total*100 does not overflow for large files.
					while ((count = input.read(data)) != -1) {
						// allow canceling with back button
						if (isCancelled()) {
							input.close();
							return null;
						}
						total += count;
						// publishing the progress....
						if (fileLength > 0) // only if total length is known
							publishProgress((int) (total * 100 / fileLength));
						output.write(data, 0, count);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				error = e.toString();
			} finally {
				// Runs on every exit, including the cancel return, so the streams are closed and
				// the connection is released.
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


		/**
		 * Updating progress bar
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			// setting progress percentage
			super.onProgressUpdate(progress);
			try {
				// Each update closes the dialog and shows it again with the new percentage.
				viewReturnProductsFragment.showDownloading(progress[0]).dismiss();
				viewReturnProductsFragment.showDownloading(progress[0]).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * After completing background task
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Closes the dialog, then shows the snackbar with the credit note number, or an
				// error toast if the download did not succeed.
				viewReturnProductsFragment.showDownloading(100).dismiss();
				// Every error result produces the same generic toast; the detailed message is only
				// printed through the stack trace above.
				if (result != null) {
					Toast.makeText(context, context.getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
				} else {
					viewReturnProductsFragment.showSnackBar(creditNoteNo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
