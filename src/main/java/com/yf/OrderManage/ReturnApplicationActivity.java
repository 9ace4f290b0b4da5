/*
 * Lets a user file a refund request for selected passengers of an air order, which arrives as the
 * "orderInfo" extra. On start it fills the contact, passenger and order fields and fetches three
 * dictionary lists that back the type and reason pickers; the chosen keys are kept in the shared
 * fields type and reason. An optional proof file, picked or photographed, comes back through
 * onActivityResult, is posted by UploadFile, and its server path is kept in returnfile. The Next
 * button asks the server for each passenger's status and, once creatorder's checks pass, either
 * posts the refund order or, for policy-flagged orders, opens the fee screen with both prepared
 * requests.
 */
package com.yf.OrderManage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.ApplicationReturnChangePassengeAdapter;
import com.yf.Adapters.ApplicationReturnChangePassengeAdapter.ViewHolder;
import com.yf.Airplanes.FeeInfoActivity;
import com.yf.Common.B2GPassengerInfo;
import com.yf.Common.OrderPassenger;
import com.yf.Net.B2GGetAirPolicyReturnChangeFeeRequest;
import com.yf.Net.BaseRequest;
import com.yf.Net.CreateReturnOrderRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.UploadFileResponse;
import com.yf.Temp.IntentOrderManager;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.FileUtils;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.ShowPictureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.BaseDialog.Alignment;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog.ListClickListener;

/**
 * Most state lives in fields that asynchronous HTTP callbacks write and click handlers read later,
 * so the pickers depend on arrays that only the dictionary callbacks fill.
 */
public class ReturnApplicationActivity extends BaseActivity {

	private ImageButton title_return_bt;
	private TextView title_text;
	private ListView return_application_passenger_lv;
	private TextView return_application_mobile_tv;
	private TextView return_application_contactName_tv;
	private TextView return_application_reason_tv;
	private TextView return_application_type_tv;
	private Button next_bt, updata_bt;
	private RelativeLayout updata_rl;
	private Intent intent;
	private GetOrderResponse orderresponse;
	private CreateReturnOrderRequest returnorderrequest;
	private CreateReturnOrChangeOrderResponse returnresponse;
	private TextView orderNumTv;
	private ApplicationReturnChangePassengeAdapter applicationadapter;
	private GetSysDictionaryRequest return_type_request, return_reason_request,
			return_reason_request1;
	/**
	 * PassengerReturnStatus_response holds the latest per-passenger status list, with Key as
	 * passenger code and Value as status text. GetOrderPassengerChangeStatus or getBackChangeFee
	 * writes it, and isReturnOrder reads it.
	 */
	private GetSysDictionaryResponse return_type_response, return_reason_response, PassengerReturnStatus_response;
	private UploadFileResponse uploadfileresponse;
	/**
	 * Name of the pending photo or picked file. For a photo, onActivityResult finds the file again
	 * from PHOTO_DIR plus this name, so it must not change between launching the camera and the
	 * result.
	 */
	String file_name = "";
	private TextView file_name_tv;
	/**
	 * Target given to the camera as EXTRA_OUTPUT; the result handler does not read this field but
	 * rebuilds the same path from file_name.
	 */
	private File mCurrentPhotoFile;
	/**
	 * Local path handed to ShowPictureActivity; set only when a photo was taken or the picked file
	 * counts as a picture, and left unchanged otherwise.
	 */
	private String pic_url = "";
	/**
	 * item_type holds the labels shown in the type picker and item_type_id the matching keys, so
	 * one picker position indexes both; only GetSysDictionaryTYPE's success callback fills them.
	 */
	private String[] item_type;
	private String[] item_type_id;
	/**
	 * Reason labels and keys offered when type is "100"; filled from the reply to the request
	 * whose getType() is 3.
	 */
	private String[] item_reason;
	private String[] item_reason_id;
	/**
	 * Reason labels and keys offered when type is "200"; filled from the reply to the request
	 * whose getType() is 10007.
	 */
	private String[] item_reason1;
	private String[] item_reason_id1;
	/**
	 * Key chosen in the type picker; empty until a choice, which creatorder rejects. It is
	 * compared with "100" and "200" to pick the reason list and the B2G reason type.
	 */
	private String type = "";
	/**
	 * Key chosen in the reason picker; creatorder passes it through Integer.valueOf, so it must be
	 * a numeric string.
	 */
	private String reason = "";
	private TextView stats_updata_tv;
	private ImageView updata_logo_iv;
	/**
	 * Scratch list of selected OrderPassenger objects, cleared and rebuilt on each isReturnOrder
	 * call.
	 */
	private List<OrderPassenger> passengerList_select;
	/**
	 * Segment numbers of every segment in the order, filled once in setData and sent unchanged
	 * whichever passengers are selected.
	 */
	private List<Integer> segmentList;
	/**
	 * Codes of the selected passengers, cleared and rebuilt on each creatorder call.
	 */
	private List<String> passengerList;
	/**
	 * Read from the order detail; dealB2G blocks online refund for 2, continues for 0 or 1, and
	 * does nothing for any other value.
	 */
	private int opType;
	private B2GGetAirPolicyReturnChangeFeeRequest B2GFeeRequest;
	private List<B2GPassengerInfo> passList;
	private TextView B2GTv;
	/**
	 * Set in setData from getIsAirPolicy: 1 gives true, 0 gives false, any other value keeps
	 * false. It decides between posting the refund directly and going through the fee screen.
	 */
	private boolean isB2G = false;
	/**
	 * Absolute path of the file to upload; null until the first camera or picker result, which the
	 * upload button checks.
	 */
	private String file_url;
	/**
	 * Extension sent as "extendName": "jpg" for photos, otherwise whatever FileUtils.getFileBehind
	 * returns, which may be null.
	 */
	private String file_behindname;

	// 请求图片CODE。
	private final static int TAKE_PHOTOS_CODE = 1;
	// 请求文件CODE，
	private final static int FILE_SELECT_CODE = 0;
	private Button select_file_bt;
	private Button select_photo_bt;
	/**
	 * Server path from a successful upload, sent as rebackEvidence; stays empty if nothing was
	 * uploaded.
	 */
	private String returnfile = "";
	private ImageView file_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_application);
		// The lists must exist before setData, which fills segmentList.
		passengerList_select = new ArrayList<OrderPassenger>();
		segmentList = new ArrayList<Integer>();
		passengerList = new ArrayList<String>();
		intent = getIntent();
		// setData dereferences this order and its nested info with no null checks, so the activity
		// needs the extra to be present.
		orderresponse = (GetOrderResponse) intent
				.getSerializableExtra("orderInfo");
		// init must run first: setData writes into the views and sends the dictionary requests
		// that init creates.
		init();
		setData();
		title_return_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

		select_file_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showChooser();
			}

		});
		
	

		select_photo_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!FileUtils.PHOTO_DIR.exists()) {
						Boolean iscreat = FileUtils.PHOTO_DIR.mkdirs();// 创建照片的存储目录
						Log.e("YAO", "" + iscreat);
					}

					// The timestamp name goes into file_name so onActivityResult can locate the
					// photo afterwards.
					DateFormat format = new DateFormat();
					file_name = format.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA)) + ".jpg";
					 mCurrentPhotoFile = new File(FileUtils.PHOTO_DIR,
							file_name);// 给新照的照片文件命名
					// startActivityForResult throws ActivityNotFoundException when no camera app
					// can handle the intent; the catch below turns that into a toast.
					startPhotos(mCurrentPhotoFile);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ReturnApplicationActivity.this,
							"photoPickerNotFoundText",
							Toast.LENGTH_LONG).show();
				}

			}
		});


		file_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent_picture = new Intent(
						ReturnApplicationActivity.this,
						ShowPictureActivity.class);
				// ShowPictureActivity receives the last picture path under the key "pic_url"; it
				// is empty if no picture has been chosen yet.
				intent_picture.putExtra("pic_url", pic_url);
				startActivity(intent_picture);

			}
		});

		return_application_type_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen position indexes item_type_id for the stored key;
				// GetSysDictionaryTYPE sizes both arrays from the same list, so they always have
				// equal length.
				CustomListDialog.Builder builder = new CustomListDialog.Builder(
						ReturnApplicationActivity.this, "退票类型", item_type);
				builder.darkTheme(false);
				builder.titleAlignment(Alignment.LEFT);
				builder.itemAlignment(Alignment.CENTER);
				CustomListDialog mydialog = builder.build();
				mydialog.show();
				mydialog.setListClickListener(new ListClickListener() {
					@Override
					public void onListItemSelected(int position, String[] items,
							String item) {
						type = item_type_id[position];
						return_application_type_tv.setText(item_type[position]);

					}
				});

			}
		});

		return_application_reason_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The reason list depends on the chosen type: "100" shows item_reason, "200" shows
				// item_reason1. With no type chosen yet, or any other key, the tap does nothing.
				if (type.equals("100")) {
					CustomListDialog.Builder builder = new CustomListDialog.Builder(
							ReturnApplicationActivity.this, "退票原因", item_reason);
					builder.darkTheme(false);
					builder.titleAlignment(Alignment.LEFT);
					builder.itemAlignment(Alignment.CENTER);
					CustomListDialog mydialog = builder.build();
					mydialog.show();
					mydialog.setListClickListener(new ListClickListener() {
						@Override
						public void onListItemSelected(int position,
								String[] items, String item) {
							reason = item_reason_id[position];
							return_application_reason_tv
									.setText(item_reason[position]);
						}
					});
				} else if (type.equals("200")) {
					CustomListDialog.Builder builder = new CustomListDialog.Builder(
							ReturnApplicationActivity.this, "退票原因", item_reason1);
					builder.darkTheme(false);
					builder.titleAlignment(Alignment.LEFT);
					builder.itemAlignment(Alignment.CENTER);
					CustomListDialog mydialog = builder.build();
					mydialog.show();
					mydialog.setListClickListener(new ListClickListener() {
						@Override
						public void onListItemSelected(int position,
								String[] items, String item) {
							reason = item_reason_id1[position];
							return_application_reason_tv
									.setText(item_reason1[position]);
						}
					});

				}

			}
		});

		return_application_passenger_lv
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The row's ViewHolder is read from the view tag. The toggled state is
						// stored in the adapter's selection map under the row position, which
						// creatorder, setB2GRequest and isReturnOrder later read by the same index
						// into the order's passenger list.
						ViewHolder holder = (ViewHolder) view.getTag();
						holder.check_passenge_cb.toggle();
						applicationadapter.getIsSelected().put(position,
								holder.check_passenge_cb.isChecked());
						applicationadapter.notifyDataSetChanged();

					}
				});

		updata_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// file_url stays null until a camera or picker result sets it.
				if (file_url==null) {
					UiUtil.showDialog(ReturnApplicationActivity.this, "上传文件为空，请先选择上传文件或拍照上传，再点击上传凭证按钮");
				}else {
					File f=new File(file_url);
					// The size check reads the file as it is now; for a photo that is the
					// re-encoded copy written in onActivityResult. The toast text states a 1 MB
					// limit.
					if (FileUtils.isOverFileSize(f)) {
						UiUtil.showToast(ReturnApplicationActivity.this, "上传文件的大小不能超过1MB，请重新选择文件");
					}else {
						try {
							// A successful upload stores the server path in returnfile, which
							// creatorder sends as evidence.
							UploadFile(file_behindname,file_url);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
						
			}
		});

		next_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Policy orders first go through dealB2G, which builds the fee request and
					// checks opType. Other orders go straight to the status check. Both routes
					// reach creatorder only after a successful status reply.
					if (isB2G) {
						dealB2G();
					}else {
						GetOrderPassengerChangeStatus();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Builds the fee request from the current selection, type and reason before any check, then
	 * branches on opType. A value of 2 shows a notice that online refund is not possible and
	 * offers a call to support. A value of 0 or 1 continues with the status request. Any other
	 * value does nothing.
	 */
	protected void dealB2G() {
		// This runs even when opType is 2, so B2GFeeRequest always reflects the latest Next press.
		setB2GRequest();
		if (opType==2) {
			CustomDialog.Builder builder_cancel=new CustomDialog.Builder(this, "示例旅行", "确定");
			builder_cancel.negativeText("取消");
			builder_cancel.darkTheme(false);
			builder_cancel.titleAlignment(BaseDialog.Alignment.CENTER);
			builder_cancel.content("此订单无法在线退票，请联系客服进行处理。");
			final CustomDialog customDialog = builder_cancel.build();
			customDialog.show();
			// Confirm on the first dialog opens a second dialog asking whether to call; the first
			// dialog's cancel callback does nothing.
			customDialog.setClickListener(new CustomDialog.ClickListener() {
				
				@Override
				public void onConfirmClick() {
					CustomDialog.Builder builder_dailog=new CustomDialog.Builder(ReturnApplicationActivity.this, "示例旅行", "确定");
					builder_dailog.content("是否拨打:400-000-0000");
					builder_dailog.negativeText("取消");
					builder_dailog.darkTheme(false);
					builder_dailog.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder_dailog.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						
						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							// ACTION_CALL places the call directly and needs the call permission.
							// Without that permission startActivity throws SecurityException, and
							// the fallback ACTION_DIAL opens the dialer with the same number
							// filled in but does not place the call.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
							try {
								startActivity(intent);
							} catch (SecurityException e) {
								startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
							}
						}
						
						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					customDialog.show();
				}
				
				@Override
				public void onCancelClick() {
				}
			});
		}else if (opType==0||opType==1) {
			try {
				GetOrderPassengerChangeStatus();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	private void setData() {
		return_application_mobile_tv.setText(orderresponse.getOrderInfo()
				.getContactInfo().getMobile());
		return_application_contactName_tv.setText(orderresponse.getOrderInfo()
				.getContactInfo().getContactName());
		// The adapter is built from the order's passenger list, so adapter positions equal indexes
		// into getOrderPassengerList, which the selection loops rely on.
		applicationadapter = new ApplicationReturnChangePassengeAdapter(this,
				orderresponse.getOrderInfo().getOrderPassengerList(),
				orderresponse.getOrderInfo().getOrderPriceList());
		return_application_passenger_lv.setAdapter(applicationadapter);
		UiUtil.setListViewHeightBasedOnChildren(return_application_passenger_lv);
		segmentList.clear();
		// Every segment of the order is collected in list order, e.g. segments numbered 1 and 2
		// give segmentList [1, 2].
		for (int i = 0; i < orderresponse.getOrderInfo().getOrderSegmentList()
				.size(); i++) {
			segmentList.add(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(i).getSegmentNo());
		}
		// The three requests run at the same time and share progressdialog. Each success dismisses
		// it, so the spinner goes away when the first reply arrives. Replies may come in any
		// order; each callback writes only its own arrays.
		try {
			GetSysDictionaryTYPE(return_type_request);
			GetSysDictionaryREASON(return_reason_request);
			GetSysDictionaryREASON(return_reason_request1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		orderNumTv.setText(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
		opType = orderresponse.getOrderInfo().getDetailInfo().getOpType();
		// Values other than 1 or 0 leave isB2G at false and B2GTv as the layout defines it.
		if (orderresponse.getOrderInfo().getDetailInfo().getIsAirPolicy()==1) {
			isB2G = true;
			B2GTv.setVisibility(View.VISIBLE);
		}else if (orderresponse.getOrderInfo().getDetailInfo().getIsAirPolicy()==0) {
			isB2G = false;
			B2GTv.setVisibility(View.GONE);
		}
	}

	private void init() {
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText(R.string.title_activity_return_application);

		file_name_tv = (TextView) findViewById(R.id.file_name_tv);
		file_name_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		stats_updata_tv = (TextView) findViewById(R.id.stats_updata_tv);

		select_file_bt = (Button) findViewById(R.id.select_file_bt);
		select_photo_bt = (Button) findViewById(R.id.select_photo_bt);
		updata_bt = (Button) findViewById(R.id.updata_bt);
		updata_rl = (RelativeLayout) findViewById(R.id.updata_rl);
		updata_logo_iv = (ImageView) findViewById(R.id.updata_logo_iv);
		file_iv = (ImageView) findViewById(R.id.file_iv);

		return_application_passenger_lv = (ListView) findViewById(R.id.return_application_passenger_lv);
		return_application_mobile_tv = (TextView) findViewById(R.id.return_application_mobile_tv);
		return_application_contactName_tv = (TextView) findViewById(R.id.return_application_contactName_tv);
		return_application_reason_tv = (TextView) findViewById(R.id.return_application_reason_tv);
		return_application_type_tv = (TextView) findViewById(R.id.return_application_type_tv);
		next_bt = (Button) findViewById(R.id.next_bt);

		return_type_request = new GetSysDictionaryRequest();
		return_reason_request = new GetSysDictionaryRequest();
		// The numbers given to parse are the values that GetSysDictionaryREASON later compares
		// with getType() to decide which reason arrays to fill: 3 for item_reason and 10007 for
		// item_reason1.
		return_type_request = return_type_request.parse(2);
		return_reason_request = return_reason_request.parse(3);
		return_reason_request1 = return_reason_request.parse(10007);

		orderNumTv = (TextView) findViewById(R.id.order_num_tv);
		B2GTv = (TextView)findViewById(R.id.b2g_airpolicy_img);
	}

	protected void showChooser() {
		// The picker result returns to onActivityResult under FILE_SELECT_CODE. If no app can
		// handle the chooser, the exception is swallowed and nothing happens.
		Intent target = FileUtils.createGetContentIntent();
		Intent intent = Intent.createChooser(target, "select");
		try {
			startActivityForResult(intent, FILE_SELECT_CODE);
		} catch (ActivityNotFoundException e) {
		}
	}

	private void startPhotos(File f) {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera is asked to write the image to f; the photo branch of onActivityResult
		// ignores the returned intent and reads the file from disk instead.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		startActivityForResult(intent, TAKE_PHOTOS_CODE);

	}
	/**
	 * Serializes the whole request object with Gson and wraps it as {"request": ...} by string
	 * concatenation; the endpoint comes from the request's getRequestType. On code "10000" it
	 * shows a toast, stores an IntentOrderManager in AppContext and opens
	 * OrderManagerPlanesInfoActivity. Any other code only dismisses the spinner.
	 */
	public void CreateReturnOrder(CreateReturnOrderRequest returnRequest)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		Gson gson = new GsonBuilder().create();
        final String json = gson.toJson(returnRequest);
        final String request = "{\"request\":" + json + "}";
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + returnRequest.getRequestType());
		HttpPostUtil.post(ReturnApplicationActivity.this,
				returnRequest.getRequestType(), stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								ReturnApplicationActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag",
								statusCode + "接收到的数据为："
										+ response.toString());
						// If parse throws, the exception is only logged and returnresponse keeps
						// the fresh instance created here, which is then checked for its code.
						returnresponse = new CreateReturnOrChangeOrderResponse();
						try {
							returnresponse = returnresponse.parse(response,
									ReturnApplicationActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// "10000" is the only code treated as success in this callback and in
						// every other callback of this class.
						if (returnresponse.getCode().equals("10000")) {
							UiUtil.showToast(
									ReturnApplicationActivity.this,
									"退票申请单已保存成功！");
							// The values set here are saved in AppContext under the key "0x35";
							// this activity does not read them back.
							IntentOrderManager im = new IntentOrderManager();
							im.setBeforInt(7);
							im.setOrder_Style("plane");
							im.setSubmit(true);
							((AppContext) getApplication()).saveObject(im,
									"0x35");
							Intent orderdetail_inetnt = new Intent(
									ReturnApplicationActivity.this,
									OrderManagerPlanesInfoActivity.class);
							startActivity(orderdetail_inetnt);

						}

					}
				});

	}

	/**
	 * Builds the common envelope from BaseRequest's session values plus the dictionary "type" and
	 * nests it under "request". On code "10000" with a non-empty list, it rebuilds item_type and
	 * item_type_id from each entry's "Value" and "Key". An empty list only shows a toast and
	 * leaves any earlier arrays in place.
	 */
	public void GetSysDictionaryTYPE(GetSysDictionaryRequest return_type_request)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("type", return_type_request.getType());
		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + GetSysDictionaryRequest.getRequestType());
		HttpPostUtil.post(ReturnApplicationActivity.this,
				GetSysDictionaryRequest.getRequestType(), stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								ReturnApplicationActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag",
								statusCode + "接收到的数据为：" + response.toString());
						return_type_response = new GetSysDictionaryResponse();
						try {
							return_type_response = return_type_response.parse(
									response, ReturnApplicationActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (return_type_response.getCode().equals("10000")) {
							if (return_type_response.getDictionaryList().size() == 0) {
								UiUtil.showToast(
										ReturnApplicationActivity.this,
										"获取的退票类型为空");
							} else {
								// A list [{Key "100", Value "A"}, {Key "200", Value "B"}] gives
								// item_type {"A", "B"} and item_type_id {"100", "200"}, so
								// choosing position 1 in the picker stores type "200".
								item_type = new String[return_type_response
										.getDictionaryList().size()];
								item_type_id = new String[return_type_response
										.getDictionaryList().size()];
								for (int i = 0; i < return_type_response
										.getDictionaryList().size(); i++) {
									item_type[i] = return_type_response
											.getDictionaryList().get(i)
											.get("Value");
									item_type_id[i] = return_type_response
											.getDictionaryList().get(i)
											.get("Key");
								}

							}

						}

					}
				});

	}

	/**
	 * Sends the file content produced by FileUtils.encodeImage as "fileData", with the extension
	 * as "extendName", inside the common envelope. The parameters shadow the fields of the same
	 * names, and the upload button passes those fields in.
	 */
	public void UploadFile(String file_behindname, String file_url)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "UploadFile");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("extendName",file_behindname);
		// A read failure dismisses the spinner and returns before anything is posted.
		try {
			jsonObject.put("fileData",FileUtils.encodeImage(file_url));
		} catch (IOException e1) {
			e1.printStackTrace();
			progressdialog.dismiss();
			UiUtil.showToast(ReturnApplicationActivity.this, "读取文件失败，请重新选择文件");
			return;
		}
		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + "UploadFile");
		HttpPostUtil.post(ReturnApplicationActivity.this,
				"UploadFile", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								ReturnApplicationActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag",
								statusCode + "接收到的数据为：" + response.toString());
						uploadfileresponse = new UploadFileResponse();
						try {
							uploadfileresponse = uploadfileresponse.parse(
									response, ReturnApplicationActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Only a success replaces returnfile and switches the icon and text to
						// uploaded. Other codes leave returnfile as it was, so an earlier
						// successful upload still counts.
						if (uploadfileresponse.getCode().equals("10000")) {
							returnfile = uploadfileresponse.getFilePath().toString();
							updata_logo_iv.setImageDrawable(getResources()
									.getDrawable(R.drawable.updataed_logo));
							stats_updata_tv.setText("已上传");
							
						}

					}
				});

	}


	/**
	 * Uses the same envelope as GetSysDictionaryTYPE, and both reason requests come through here.
	 * The callback captures this parameter, so each reply fills the arrays for the request that
	 * sent it, even though both replies pass through the shared return_reason_response field.
	 */
	public void GetSysDictionaryREASON(GetSysDictionaryRequest return_reason_request)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("type", return_reason_request.getType());

		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + GetSysDictionaryRequest.getRequestType());
		HttpPostUtil.post(ReturnApplicationActivity.this,
				GetSysDictionaryRequest.getRequestType(), stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								ReturnApplicationActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag",
								statusCode + "接收到的数据为：" + response.toString());
						return_reason_response = new GetSysDictionaryResponse();
						try {
							return_reason_response = return_reason_response
									.parse(response,
											ReturnApplicationActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (return_reason_response.getCode().equals("10000")) {
							if (return_reason_response.getDictionaryList()
									.size() == 0) {
								UiUtil.showToast(
										ReturnApplicationActivity.this,
										"获取的退票类型为空");
							} else {
								// Type 3 fills the list shown for type "100" and 10007 fills the
								// list shown for type "200"; a reply for any other request type is
								// parsed but stored nowhere.
								if (return_reason_request.getType()==3) {
									item_reason = new String[return_reason_response
											.getDictionaryList().size()];
									item_reason_id = new String[return_reason_response
											.getDictionaryList().size()];
									for (int i = 0; i < return_reason_response
											.getDictionaryList().size(); i++) {
										item_reason[i] = return_reason_response
												.getDictionaryList().get(i)
												.get("Value");
										item_reason_id[i] = return_reason_response
												.getDictionaryList().get(i)
												.get("Key");
									}
								}else if (return_reason_request.getType()==10007) {
									item_reason1 = new String[return_reason_response
											.getDictionaryList().size()];
									item_reason_id1 = new String[return_reason_response
											.getDictionaryList().size()];
									for (int i = 0; i < return_reason_response
											.getDictionaryList().size(); i++) {
										item_reason1[i] = return_reason_response
												.getDictionaryList().get(i)
												.get("Value");
										item_reason_id1[i] = return_reason_response
												.getDictionaryList().get(i)
												.get("Key");
									}
	
								}

							}

						}

					}
				});

	}


	/**
	 * Asks the server for the current status of this order's passengers by order number. The reply
	 * is parsed as a dictionary list into PassengerReturnStatus_response. On code "10000" it
	 * continues into creatorder, so isReturnOrder checks the reply to this very request.
	 */
	public void GetOrderPassengerChangeStatus() throws JSONException,
	UnsupportedEncodingException {
progressdialog.show();

JSONObject request = new JSONObject();
JSONObject jsonObject = new JSONObject();
jsonObject.put("authKey", BaseRequest.getAuthKey());
jsonObject.put("deviceID", BaseRequest.getDeviceID());
jsonObject.put("platform", BaseRequest.getPlatform());
jsonObject.put("version", BaseRequest.getVersion());
jsonObject.put("requestType", "GetOrderPassengerChangeStatus");
jsonObject.put("userID", BaseRequest.getUserID());
jsonObject.put("sessionID", BaseRequest.getSessionID());
jsonObject.put("location", BaseRequest.getLocation());
jsonObject.put("channel", BaseRequest.getChannel());
jsonObject.put("companyId", BaseRequest.getCompanyId());
jsonObject.put("orderNo", orderresponse.getOrderInfo()
		.getDetailInfo().getOrderNo());
request.put("request", jsonObject);

StringEntity stringEntity = new StringEntity(request.toString(),
		"UTF-8");
Log.e("tag", "向服务器发送：" + "GetOrderPassengerChangeStatus");
HttpPostUtil.post(ReturnApplicationActivity.this,
		"GetOrderPassengerChangeStatus", stringEntity, "application/json",
		new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(ReturnApplicationActivity.this,
						progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag",
						statusCode + "接收到的数据为：" + response.toString());
				PassengerReturnStatus_response = new GetSysDictionaryResponse();
				try {
					PassengerReturnStatus_response = PassengerReturnStatus_response
							.parse(response,
									ReturnApplicationActivity.this);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if (PassengerReturnStatus_response.getCode()
						.equals("10000")) {

						creatorder();

				}

			}
		});

}

public void creatorder(){
	// Runs the checks in a fixed order: at least one passenger selected, a type chosen, a reason
	// chosen, then no selected passenger already holding a status. The first failing check shows
	// its own message and stops. Only after all pass is the refund request built.
	passengerList.clear();
	for (int i = 0; i < orderresponse.getOrderInfo()
			.getOrderPassengerList().size(); i++) {
		// The index i is used both as the adapter row position and as the index into the passenger
		// list; setData built the adapter from that list, so the two line up.
		if (applicationadapter.getIsSelected().get(i)) {
			passengerList.add(orderresponse.getOrderInfo()
					.getOrderPassengerList().get(i)
					.getPassengerCode());
		}
	}
	if (passengerList.size() == 0) {
		UiUtil.showToast(ReturnApplicationActivity.this,
				"未选择退票旅客，请选择");
	} else if (type.equals("")) {
		UiUtil.showToast(ReturnApplicationActivity.this,
				"请先选择退票类型");
	} else if (reason.equals("")) {
		UiUtil.showToast(ReturnApplicationActivity.this,
				"请先选择退票原因");
	}else if (isReturnOrder()) {

		returnorderrequest = new CreateReturnOrderRequest();
		// The request's remaining fields come from parse(); the lines below overwrite contact,
		// order number, passengers, reason, evidence, type and segments.
		returnorderrequest = returnorderrequest.parse();
		returnorderrequest.setContactInfo(orderresponse
				.getOrderInfo().getContactInfo());
		returnorderrequest.setOrderNo(orderresponse.getOrderInfo()
				.getDetailInfo().getOrderNo());
		returnorderrequest.setPassengerList(passengerList);
		// reason and type are dictionary keys held as strings; Integer.valueOf turns "100" into
		// 100 and throws NumberFormatException for a non-numeric key.
		returnorderrequest
				.setReasonId(Integer.valueOf(reason));
		// returnfile is empty when no evidence was uploaded, and the request is still built and
		// sent.
		returnorderrequest.setRebackEvidence(returnfile);
		returnorderrequest.setRebackType(Integer.valueOf(type));
		returnorderrequest.setSegmentList(segmentList);
		
		try {
			// Policy orders are not posted here; goToFeeActivity passes this request along with
			// B2GFeeRequest, which dealB2G built earlier.
			if (!isB2G) {
				CreateReturnOrder(returnorderrequest);
			}else {
				goToFeeActivity();
			}	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}

/**
 * Fills the fee request with the order number and one B2GPassengerInfo per selected passenger,
 * holding certificate ID, name, ticket number and passenger type. It also adds the reason type
 * derived from type and the raw reason key. The selection is read at call time, when Next is
 * pressed.
 */
private void setB2GRequest() {
	B2GFeeRequest = new B2GGetAirPolicyReturnChangeFeeRequest();
	B2GFeeRequest = B2GFeeRequest.parseReturn();
	B2GFeeRequest.setOrderNo(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
	
	passList = new ArrayList<B2GPassengerInfo>();
	for (int i = 0; i < orderresponse.getOrderInfo()
			.getOrderPassengerList().size(); i++) {
		if (applicationadapter.getIsSelected().get(i)) {
			B2GPassengerInfo passInfo =new B2GPassengerInfo();
			passInfo.setPassCertCD(orderresponse.getOrderInfo()
					.getOrderPassengerList().get(i).getCertificateID());
			passInfo.setPassName(orderresponse.getOrderInfo()
					.getOrderPassengerList().get(i).getPassengerName());
			passInfo.setPassTktNo(orderresponse.getOrderInfo()
					.getOrderPassengerList().get(i).getTicketNo());
			passInfo.setPassType(orderresponse.getOrderInfo()
					.getOrderPassengerList().get(i).getPassengerType());
			
			passList.add(passInfo);
		}
	}
	
	B2GFeeRequest.setListPass(passList);
	// "100" maps to "VT" and a type ending in "200" to "INVT". With no type chosen neither branch
	// runs, and the reason type stays as parseReturn left it.
	if (type.equals("100")) {
		B2GFeeRequest.setReasonType("VT");
	}else if (type.endsWith("200")) {
		B2GFeeRequest.setReasonType("INVT");
	}
	// The reason is sent as the key string itself, unlike creatorder, which converts it to an
	// Integer.
	B2GFeeRequest.setReason(reason);;
}
// 检查所选旅客是否已有改签或退票状态，有则提示并返回false
private boolean isReturnOrder() {
	// A selected passenger is blocked by any status entry whose Key matches its passenger code,
	// including status texts not named below, so only passengers absent from the list pass. For
	// example, with A and B selected and the list {B: "退票中"}, a dialog names B and the method
	// returns false.
	boolean isreturn = true;
	passengerList_select.clear();
	for (int i = 0; i < orderresponse.getOrderInfo()
			.getOrderPassengerList().size(); i++) {
		if (applicationadapter.getIsSelected().get(i)) {
			OrderPassenger tp = new OrderPassenger();
			tp = orderresponse.getOrderInfo().getOrderPassengerList().get(i);
			passengerList_select.add(tp);
		}
	}
	
	// The inner break leaves the status loop and the check below ends the passenger loop, so only
	// the first blocked passenger is reported.
	for (int i = 0; i < passengerList_select.size(); i++) {
		for (int j = 0; j < PassengerReturnStatus_response.getDictionaryList().size(); j++) {
			if (passengerList_select.get(i).getPassengerCode().equals(PassengerReturnStatus_response.getDictionaryList().get(j).get("Key"))) {
				String ticStatus = PassengerReturnStatus_response.getDictionaryList().get(j).get("Value");
				
				String passengerName = passengerList_select.get(i)
				.getPassengerName();
				if ("改签中".equals(ticStatus)) {
					UiUtil.showDialog(ReturnApplicationActivity.this, passengerName
							+ "已经生成改签申请单,"
							+ "请您到改签单列表中进行后续处理，请勿重复操作！");
					isreturn = false;
					break;
				}else if ("退票中".equals(ticStatus)) {
					UiUtil.showDialog(ReturnApplicationActivity.this, passengerName
							+ "已经生成退票申请单,"
							+ "请您到退票单列表中进行后续处理，请勿重复操作！");
					isreturn = false;
					break;
				}else if ("已退票".equals(ticStatus)) {
					UiUtil.showDialog(ReturnApplicationActivity.this, passengerName
							+ "已经退票成功，请勿重复操作！");
					isreturn = false;
					break;
				}else {
					UiUtil.showDialog(ReturnApplicationActivity.this, passengerName
							+ "状态异常了！");
					isreturn = false;
					break;
				}
			}
			
		}
		if (!isreturn) {
			break;
		}
	}
	return isreturn;
}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch uses requestCode to tell camera results from picker results; a cancelled
		// result with any other resultCode leaves all fields as they were.
		switch (requestCode) {
		case TAKE_PHOTOS_CODE: // 返回拍照的照片
			if (resultCode == RESULT_OK) {

				// The camera wrote to PHOTO_DIR under file_name, which was set when the camera was
				// launched.
				final File f = new File(FileUtils.PHOTO_DIR, file_name);
				if (f.exists()) {
					file_url = f.getAbsolutePath();
					Log.e("tag", "原图片：" + file_url + "：：size：：" + f.length());
					// The bitmap loaded here is shown as the preview and is also what gets written
					// back to disk below.
					Bitmap bm = FileUtils.loadBitmap(this, file_url, true);
					file_iv.setVisibility(View.VISIBLE);
					file_iv.setImageBitmap(bm);

				updata_rl.setVisibility(View.VISIBLE);
				file_name_tv.setVisibility(View.GONE);
				// The original is deleted and the decoded bitmap is written back under the same
				// name as JPEG at quality 100. file_url then points at this re-encoded copy, which
				// the size check and UploadFile read.
				f.delete();
				//  保存新的图片
				try {
					final File f_new = new File(FileUtils.PHOTO_DIR, file_name);
					FileOutputStream out = new FileOutputStream(f_new);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					Log.e("tag", "处理后图片：" + file_url + "：：size：："
							+ f_new.length());
					Log.e("tag", "已经保存");
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

					// A photo always uploads with extension "jpg" and becomes the picture shown on
					// tap.
					file_behindname = "jpg";
					pic_url = file_url;
					Log.e("tag", "file_url::" + file_url);
				} else {
					// If the camera wrote no file, file_url, file_behindname and pic_url keep
					// their earlier values.
					Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
					return;
				}

			}

			break;
		case FILE_SELECT_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Get the Uri of the selected file
				Uri uri = data.getData();
				
					// FileUtils resolves the returned Uri to a filesystem path, then derives the
					// display name from that path and the extension from the name.
					file_url = FileUtils.getNewPath(this, uri);
					file_name=FileUtils.getFileName(this, file_url);
					file_behindname=FileUtils.getFileBehind(this, file_name);
					Log.e("tag","file_behindname:::"+file_behindname);
					Log.e("tag", "file_url:::" + file_url);
					updata_rl.setVisibility(View.VISIBLE);
					file_name_tv.setText(file_name);
					// A null extension only shows a toast; file_url and file_name set above keep
					// the new values.
					if (file_behindname==null) {
						UiUtil.showToast(ReturnApplicationActivity.this, "文件后缀名不存在或错误，请重新选择");
					}else if (FileUtils.isPictures(file_behindname)) {
						file_name_tv.setVisibility(View.GONE);
						file_iv.setVisibility(View.VISIBLE);
						Bitmap bitmap=FileUtils.loadBitmap(this, file_url, true);
						file_iv.setImageBitmap(bitmap);
						pic_url=file_url;
					}  else {
						file_name_tv.setVisibility(View.VISIBLE);
						file_iv.setVisibility(View.GONE);
					}
			}
			break;
		}
		// The base class sees every result after this handling, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key finishes the activity, and returning false leaves that event
		// unconsumed. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts "GetBackChangeFee" with the given order number and type in the common envelope. The
	 * reply is parsed into the same PassengerReturnStatus_response field. On code "10000" it also
	 * continues into creatorder, so isReturnOrder then checks this reply.
	 */
	public void getBackChangeFee(String orderNo, int type)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetBackChangeFee");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("orderNo", orderNo);
		jsonObject.put("type", type);
		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + "GetBackChangeFee");
		HttpPostUtil.post(ReturnApplicationActivity.this,
				"GetBackChangeFee", stringEntity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								ReturnApplicationActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag",
								statusCode + "接收到的数据为：" + response.toString());
						PassengerReturnStatus_response = new GetSysDictionaryResponse();
						try {
							PassengerReturnStatus_response = PassengerReturnStatus_response
									.parse(response,
											ReturnApplicationActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						if (PassengerReturnStatus_response.getCode()
								.equals("10000")) {

								creatorder();

						}

					}
				});

	}
	private void goToFeeActivity(){
		// FeeInfoActivity receives the fee request under "request", the text "return" under
		// "type", and the prepared refund request under "returnRequest"; nothing is posted from
		// this activity on this route.
		Intent i = new Intent(this,FeeInfoActivity.class);
		i.putExtra("request", B2GFeeRequest);
		i.putExtra("type", "return");
		i.putExtra("returnRequest", returnorderrequest);
		startActivity(i);
	}
}
