/*
 * Drives a screen where the user applies to return tickets on one flight order, passed in the
 * launching Intent either as an ordinary order (orderresponse) or as a changed order
 * (changeOrderInfoResponse). onCreate binds the views, fills contact fields, the passenger list
 * and segment numbers, and starts three dictionary requests whose replies fill the type and reason
 * pickers later. Evidence comes from the file chooser or the camera through onActivityResult, and
 * UploadFile stores the server path in returnfile. On submit, creatorder or creatorderChange
 * checks the passenger, type and reason choices and builds a CreateReturnOrderRequest. Orders
 * flagged by getIsAirPolicy or getIsB2C go through dealB2G and FeeInfoActivity; the rest are
 * posted at once by CreateReturnOrder.
 */
package com.yf.Module.OrderManage.Controller;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.ApplicationReturnChangePassengeAdapter;
import com.yf.Common.B2GPassengerInfo;
import com.yf.Common.Net.B2GGetAirPolicyReturnChangeFeeRequest;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CreateReturnOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.OrderPassenger;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.FileUtils;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FeeInfoActivity;
import com.yf.Response.ChangeOrderInfoResponse;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.UploadFileResponse;
import com.yf.Temp.IntentOrderManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 填写退票申请信息页面
 */
@Instrumented
public class ReturnApplicationActivity extends BaseActivity{
	private ImageButton title_return_bt;
	private TextView title_text;
	private TextView file_name_tv,stats_updata_tv;
	private Button select_file_bt,select_photo_bt,updata_bt;
	private RelativeLayout updata_rl;
	private ImageView updata_logo_iv,file_iv;
	private ListView return_application_passenger_lv;
	private ApplicationReturnChangePassengeAdapter applicationadapter;
	private HashMap<Integer, Boolean> isSelected;
	private TextView return_application_mobile_tv,return_application_contactName_tv;
	private TextView return_application_reason_tv,return_application_type_tv;
	private Button next_bt;
	private Intent t;
	/**
	 * Set when the screen was opened from an ordinary order. isFromOrder picks between this and
	 * changeOrderInfoResponse, and every builder reads only the one it picks.
	 */
	private GetOrderResponse orderresponse;
	private CreateReturnOrChangeOrderResponse returnresponse;
	/**
	 * PassengerReturnStatus_response is written by both GetOrderPassengerChangeStatus and
	 * getBackChangeFee, and isReturnOrder and isReturnOrderChange read it, so one of those
	 * requests must have answered before either check runs.
	 */
	private GetSysDictionaryResponse return_type_response,return_reason_response,PassengerReturnStatus_response;
	/**
	 * Built once in init with dictionary types 2, 3 and 10007, then passed to the dictionary
	 * fetchers, which branch on getType().
	 */
	private GetSysDictionaryRequest return_type_request,return_reason_request;
	private GetSysDictionaryRequest return_reason_request1;
	
	//调用退票申请接口
	private CreateReturnOrderRequest returnorderrequest;
	
	//调用上传文件接口
	private UploadFileResponse uploadfileresponse;
	
	/**
	 * Request codes that let onActivityResult tell a chosen file from a camera shot.
	 */
	private final static int FILE_SELECT_CODE = 0x00;
	private final static int TAKE_PHOTOS_CODE = 0x01;
	/**
	 * Output target handed to the camera. onActivityResult does not read this field: it rebuilds
	 * the file from PHOTO_DIR and file_name, so file_name must stay unchanged between starting the
	 * camera and its result.
	 */
	private File mCurrentPhotoFile;
	/**
	 * file_url is the local path of the evidence and stays null until a file or photo is chosen;
	 * file_behindname is the extension sent as extendName.
	 */
	private String file_url,file_behindname;
	String file_name = "";
	/**
	 * Path opened by the thumbnail tap. It stays empty until an image file or a photo has been
	 * chosen.
	 */
	private String pic_url = "";
	/**
	 * Dictionary Key strings of the chosen type and reason. An empty string means nothing has been
	 * picked yet, and the builders reject the submit then. Both go through Integer.valueOf, so the
	 * keys must be numeric.
	 */
	private String type = "",reason = "";
	/**
	 * Display texts for the pickers, null until the matching dictionary reply arrives: item_type
	 * from type 2, item_reason from type 3, item_reason1 from type 10007.
	 */
	private String[] item_reason,item_type,item_reason1;
	/**
	 * Keys at the same indices as the texts in the line above, so a picker index maps straight to
	 * the key to submit.
	 */
	private String[] item_reason_id,item_type_id,item_reason_id1;
	/**
	 * Filled by isReturnOrder and isReturnOrderChange with the passengers ticked in the list.
	 */
	private List<OrderPassenger> passengerList_select = new ArrayList<OrderPassenger>();
	/**
	 * Segment numbers of every segment in the order, not only the ones for the ticked passengers.
	 */
	private List<Integer> segmentList = new ArrayList<Integer>();
	/**
	 * Passenger codes of the ticked rows. It is cleared and rebuilt on every submit.
	 */
	private List<String> passengerList = new ArrayList<String>();
	/**
	 * Server path returned by a successful upload. It stays an empty string when nothing was
	 * uploaded, and is sent as the evidence either way.
	 */
	private String returnfile = "";
	
	private TextView orderNumTv;
	
	private String orderNo;
	private TextView B2GTv;
	private boolean isB2G;
	private boolean isB2C;
	private B2GGetAirPolicyReturnChangeFeeRequest B2GFeeRequest;
	/**
	 * Taken from the order detail. dealB2G branches on it: 2 blocks online returns, 0 and 1 go on
	 * to the builders, and other values do nothing.
	 */
	private int opType;
	private ChangeOrderInfoResponse changeOrderInfoResponse;
	/**
	 * Starts true. onCreate changes it only when the screen is opened with changeorderInfo and no
	 * orderInfo.
	 */
	private boolean isFromOrder=true;
	/**
	 * Selected passengers in the form the fee request expects. It is rebuilt by setB2GRequest or
	 * setB2GRequestChange.
	 */
	private List<B2GPassengerInfo> passList;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_application);
        t = getIntent();
		// Both extras are read. If both are present, the orderInfo branch below wins.
		orderresponse = (GetOrderResponse) t.getSerializableExtra("orderInfo");
		changeOrderInfoResponse = (ChangeOrderInfoResponse) t.getSerializableExtra("changeorderInfo");
		
		// Must run before setData or setDataChange, which write into the views and use the
		// dictionary requests created here.
		init();
		if(orderresponse!=null){
			isFromOrder=true;
			orderNo=orderresponse.getOrderInfo().getDetailInfo().getOrderNo();
			setData();
		}
		else if(changeOrderInfoResponse !=null){
			isFromOrder=false;
			orderNo=changeOrderInfoResponse.getChangeOrderInfo().getDetailInfo().getOrderNo();
			setDataChange();
		}
		//返回按钮
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, ReturnApplicationActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});
		
		//选择文件按钮
		select_file_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, ReturnApplicationActivity.class);
				showChooser();
			}
		});
		
		//拍照上传凭证
		select_photo_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, ReturnApplicationActivity.class);
				try {
					// The photo folder is created on demand. The mkdirs result is only logged, so
					// a failure shows up later when the camera cannot write.
					if (!FileUtils.PHOTO_DIR.exists()) {
						boolean iscreat = FileUtils.PHOTO_DIR.mkdirs();
						Log.e("YAO", iscreat+"");
					}
					// The name is built from the current time and kept in file_name, because
					// onActivityResult finds the photo by this name.
					file_name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
					mCurrentPhotoFile = new File(FileUtils.PHOTO_DIR, file_name);
					startPhotos(mCurrentPhotoFile);
				} catch (ActivityNotFoundException e) {
					Toast.makeText( ReturnApplicationActivity.this,"photoPickerNotFoundText",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		//打开文件
		file_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, ReturnApplicationActivity.class);
				// Opens whatever pic_url holds, which is empty if no image has been chosen.
				Intent t = new Intent(ReturnApplicationActivity.this, ShowPictureActivity.class);
				t.putExtra("pic_url", pic_url);
				startActivity(t);
			}
		});
		
		
		// item_type must have arrived from GetSysDictionaryTYPE before this dialog is built. The
		// chosen index reads the key from item_type_id and the text from item_type. Choosing a new
		// type leaves reason and its label as they were.
		return_application_type_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view, ReturnApplicationActivity.class);
				CustomListDialog.Builder builder = new CustomListDialog.Builder(ReturnApplicationActivity.this,
						"退票类型", item_type);
				builder.darkTheme(false);
				builder.titleAlignment( BaseDialog.Alignment.LEFT);
				builder.itemAlignment( BaseDialog.Alignment.CENTER);
				CustomListDialog customListDialog = builder.build();
				customListDialog.show();
				customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int index, String[] items, String Val) {
						type = item_type_id[index];
						return_application_type_tv.setText(item_type[index]);
					}
				});
			}
		});
		
		 // Which reason list opens depends on type: "100" shows the type-3 reasons, "200" shows
		 // the type-10007 reasons. Any other type, including none yet, makes the tap do nothing.
		 return_application_reason_tv.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, ReturnApplicationActivity.class);
	                  if (type.equals("100")){
	                	  CustomListDialog.Builder builder = new CustomListDialog.Builder(ReturnApplicationActivity.this,
	  							"退票原因", item_reason);
	  					builder.darkTheme(false);
	  					builder.titleAlignment( BaseDialog.Alignment.LEFT);
	  					builder.itemAlignment( BaseDialog.Alignment.CENTER);
	  					CustomListDialog customListDialog = builder.build();
	  					customListDialog.show();
	  					customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
	  						@Override
	  						public void onListItemSelected(int index, String[] items, String Val) {
	  							reason = item_reason_id[index];
	  							return_application_reason_tv.setText(item_reason[index]);
	  						}
	  					});
	                  }
					else if(type.equals("200")){
	                	  CustomListDialog.Builder builder = new CustomListDialog.Builder(ReturnApplicationActivity.this,
	  							"退票原因", item_reason1);
	  					builder.darkTheme(false);
	  					builder.titleAlignment( BaseDialog.Alignment.LEFT);
	  					builder.itemAlignment( BaseDialog.Alignment.CENTER);
	  					CustomListDialog customListDialog = builder.build();
	  					customListDialog.show();
	  					customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
	  						@Override
	  						public void onListItemSelected(int index, String[] items, String Val) {
	  							reason = item_reason_id1[index];
	  							return_application_reason_tv.setText(item_reason1[index]);
	  						}
	  					});
	                	  }
	            } });
		
		 // A row tap toggles the row's checkbox and writes the new state into the adapter's static
		 // selection map under the row position. The builders later read that map with the same
		 // index they use on the passenger list.
		 return_application_passenger_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CrashTrail.getInstance().onItemClickEnter(view, position, ReturnApplicationActivity.class);
	                ApplicationReturnChangePassengeAdapter.ViewHolder holder = (ApplicationReturnChangePassengeAdapter.ViewHolder) view.getTag();
	              holder.check_passenge_cb.toggle();
	              ApplicationReturnChangePassengeAdapter.getIsSelected().put(position, holder.check_passenge_cb.isChecked());
	              applicationadapter.notifyDataSetChanged();
	            }
	        });
		
		
		//点击上传按钮
		updata_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, ReturnApplicationActivity.class);
				//上传凭证
				if (file_url == null) 
					UiUtil.showDialog(ReturnApplicationActivity.this,"上传文件为空，请先选择上传文件或拍照上传，再点击上传凭证按钮");
					else 
					{
						File f = new File(file_url);
						if (FileUtils.isOverFileSize(f)) {
							UiUtil.showToast(ReturnApplicationActivity.this,"上传文件的大小不能超过1MB，请重新选择文件");
						} else 
						{
							try {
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
		
		//提交按钮
		next_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, ReturnApplicationActivity.class);
				// Orders with either flag go through dealB2G, which builds the fee request first;
				// all others go straight to the builder for the current source.
				if(isB2G ||isB2C){
					dealB2G();
				}else{
					if(isFromOrder){
						creatorder();					
					}else{
						creatorderChange();
					}
				}
			}
		});
    }

	/**
	 * The fee request is built before opType is checked, so B2GFeeRequest is set whenever
	 * goToFeeActivity is reached from here. For example, opType 2 shows the blocking dialog and
	 * sends nothing, 1 calls creatorder, and 5 does nothing.
	 */
	protected void dealB2G() {
		if(isFromOrder){
			setB2GRequest();
		}else{
			setB2GRequestChange();
		}
		// Online returns are refused for opType 2. The dialog offers a call, and the second dialog
		// asks before dialing.
		if(opType==2){
			CustomDialog.Builder builder = new CustomDialog.Builder(ReturnApplicationActivity.this, "示例公司", "确定");
			builder.negativeText("取消");
			builder.darkTheme(false);
			builder.titleAlignment( BaseDialog.Alignment.CENTER);
			builder.content("此订单无法在线退票，请联系客服进行处理。");
			final CustomDialog customDialog = builder.build();
			customDialog.show();
			customDialog.setClickListener(new CustomDialog.ClickListener() {
				@Override
				public void onConfirmClick() {
					CustomDialog.Builder builder = new CustomDialog.Builder(ReturnApplicationActivity.this, "示例公司", "确定");
					builder.content("是否拨打:4000-000-000");
					builder.negativeText("取消");
					builder.darkTheme(false);
					builder.titleAlignment( BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							// ACTION_CALL dials at once. The SecurityException it throws when call
							// permission is missing is handled below by opening the dialer with
							// the same number.
							Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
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
		}
		else if(opType==0||opType==1){
			// creatorder and creatorderChange check the flags again; since one is set on this
			// path, a valid form ends in goToFeeActivity, not in a direct post.
			if(isFromOrder){
				creatorder();					
			}else{
				creatorderChange();
			}
		}
	}
    
    /**
     * 初始化数据
     */
    private void setData(){
		// Fills the screen from an ordinary order. The adapter gets the passenger list and the
		// order price list, and the selection map it exposes is indexed like that passenger list.
		return_application_mobile_tv.setText(orderresponse.getOrderInfo().getContactInfo().getMobile());
		return_application_contactName_tv.setText(orderresponse.getOrderInfo().getContactInfo().getContactName());
		applicationadapter = new ApplicationReturnChangePassengeAdapter(this,orderresponse.getOrderInfo().getOrderPassengerList(),orderresponse.getOrderInfo().getOrderPriceList());
		return_application_passenger_lv.setAdapter(applicationadapter);
		// Sets the ListView height from all its rows, so every passenger row is laid out at once.
		UiUtil.setListViewHeightBasedOnChildren(return_application_passenger_lv);
		
		//初始化航段编号
		segmentList.clear();
        // Segment numbers of all order segments are kept for the request whichever passengers are
        // ticked.
        for (int i = 0;i < orderresponse.getOrderInfo().getOrderSegmentList().size();i ++){
        	segmentList.add(Integer.valueOf(orderresponse.getOrderInfo().getOrderSegmentList().get(i).getSegmentNo()));
		}
        
		//获取退票类型及退票原因列表
    	try {
            // The three requests run asynchronously and each shows progressdialog. Their replies
            // can come in any order, and until each one lands its picker has no items.
            GetSysDictionaryTYPE(return_type_request);
            GetSysDictionaryREASON(return_reason_request);
            GetSysDictionaryREASON(return_reason_request1);
    	} catch (UnsupportedEncodingException e) {
            e.printStackTrace();
    	} catch (JSONException e) {
            e.printStackTrace();
    	}
    	orderNumTv.setText(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
		opType=orderresponse.getOrderInfo().getDetailInfo().getOpType();
		// getIsAirPolicy 1 sets the flag and shows the badge, and 0 clears and hides it. Any other
		// value leaves isB2G at its default false and the badge as the layout sets it.
		if (orderresponse.getOrderInfo().getDetailInfo().getIsAirPolicy() == 1)
		{
			isB2G = true;
			B2GTv.setVisibility(View.VISIBLE);
		}
		else if (orderresponse.getOrderInfo().getDetailInfo().getIsAirPolicy() == 0)
		{
			isB2G = false;
			B2GTv.setVisibility(View.GONE);
		}
		// Any value other than 0 counts as B2C, so 2 sets isB2C just as 1 does.
		if (orderresponse.getOrderInfo().getDetailInfo().getIsB2C() == 0)
		{
			isB2C = false;
		}
		else
		{
			isB2C = true;
		}  
    }
    
    /**
     * 初始化控件
     */
    private void init(){    	
    	title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);
    	title_text = (TextView)findViewById(R.id.title_tv);
    	// The title comes from a string resource. Everything after this line binds views that
    	// onCreate and the listeners use.
    	title_text.setText(R.string.title_activity_return_application);
    	
    	file_name_tv = (TextView)findViewById(R.id.file_name_tv);  
    	file_name_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    	
    	stats_updata_tv = (TextView)findViewById(R.id.stats_updata_tv);
    	select_file_bt = (Button)findViewById(R.id.select_file_bt);
    	select_photo_bt = (Button)findViewById(R.id.select_photo_bt);
    	updata_bt = (Button)findViewById(R.id.updata_bt);
    	updata_rl = (RelativeLayout)findViewById(R.id.updata_rl);
    	updata_logo_iv = (ImageView)findViewById(R.id.updata_logo_iv);
    	file_iv = (ImageView)findViewById(R.id.file_iv);
    	
    	return_application_passenger_lv = (ListView)findViewById(R.id.return_application_passenger_lv);
    	return_application_mobile_tv = (TextView)findViewById(R.id.return_application_mobile_tv);
    	return_application_contactName_tv = (TextView)findViewById(R.id.return_application_contactName_tv);
    	return_application_reason_tv = (TextView)findViewById(R.id.return_application_reason_tv);
    	return_application_type_tv = (TextView)findViewById(R.id.return_application_type_tv);
    	next_bt = (Button)findViewById(R.id.next_bt);
    	
    	//构建获取退票类型、退票原因字典表的请求
        return_type_request = new GetSysDictionaryRequest();
        return_reason_request = new GetSysDictionaryRequest();
        return_type_request = return_type_request.parse(2);
        return_reason_request = return_reason_request.parse(3);
        // The third request is built by calling parse(10007) on return_reason_request, not on a
        // new instance.
        return_reason_request1 = return_reason_request.parse(10007);
        orderNumTv=(TextView) findViewById(R.id.order_num_tv);
		B2GTv =(TextView) findViewById(R.id.b2g_airpolicy_img);
    }
    
    /**
	 * 启动文件资源管理器
	 */
	protected void showChooser() {
		// Opens a chooser over apps that can return content. If no app can handle it, the
		// ActivityNotFoundException is ignored and nothing happens.
		Intent target = FileUtils.createGetContentIntent();
		Intent intent = Intent.createChooser(target, "select");
		try {
			startActivityForResult(intent, FILE_SELECT_CODE);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	/**
	 * 启动系统相机
	 * @param cameraFile
	 */
	private void startPhotos(File cameraFile) {
		// EXTRA_OUTPUT makes the camera write the full image to cameraFile, as a file URI, instead
		// of only returning a thumbnail in the result Intent.
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(getImageByCamera, TAKE_PHOTOS_CODE);
	}
	
	/**
	 * 退票申请
	 */
	public void CreateReturnOrder(CreateReturnOrderRequest request) throws JSONException, UnsupportedEncodingException {
		  // The request is serialized with Gson, with HTML escaping off, so characters such as <
		  // or & reach the server as written. The endpoint is named by the request's own
		  // getRequestType.
		  progressdialog.show();//开始动画Dialog
	      Gson gson = new GsonBuilder()
	      .disableHtmlEscaping()
	      .create();
	      String myString = gson.toJson(request);
	      
		  String requestType = request.getRequestType(); //调用的功能
		  // The JSON is wrapped by hand. For example, if Gson gives {"orderNo":"A1"}, the body
		  // sent is {"request":{"orderNo":"A1"}}.
		  String string = "{\"request\":"+myString+"}";
		  StringEntity stringentity = new StringEntity(string.toString(),"UTF-8");
		  Log.e("tag", "向服务器发送："+string.toString());
			
		  HttpPostUtil.post(ReturnApplicationActivity.this, requestType, stringentity, "application/json", new JsonHttpResponseHandler(){
		  	@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
  			    super.onSuccess(statusCode, headers, response);
  			    Log.e("tag", statusCode+"接收到的数据为："+response.toString());
  			    returnresponse = new CreateReturnOrChangeOrderResponse();
	  			try {
	  				returnresponse = returnresponse.parse(response,ReturnApplicationActivity.this);
	  				// The progress dialog is dismissed only after parsing succeeds. On a parse
	  				// exception, showFailureToast receives progressdialog so it can handle the
	  				// dialog.
	  				progressdialog.dismiss();
	  				
	  				// Only code "10000" moves on. Any other code dismisses the dialog and leaves
	  				// the user on this screen without taking any step here.
	  				if(returnresponse.getCode().equals("10000"))
					{
	  					UiUtil.showToast(ReturnApplicationActivity.this, "退票申请单已保存成功！");
						// Before opening the order detail screen with towhat=return, an
						// IntentOrderManager is saved in AppContext under key "0x35".
						IntentOrderManager im = new IntentOrderManager();
						im.setBeforInt(7);
						im.setOrderStyle("plane");
						im.setSubmit(true);
						((AppContext)getApplication()).saveObject(im, "0x35");
						Intent t = new Intent(ReturnApplicationActivity.this, OrderManagerPlanesInfoActivity.class);
						t.putExtra("towhat", "return");
						startActivity(t);
					}
	  			} catch (JsonSyntaxException e) {
	  			    e.printStackTrace();
	  			    UiUtil.showFailureToast(ReturnApplicationActivity.this, progressdialog);
	  			} catch (JSONException e) {
	  			    e.printStackTrace();
	  			    UiUtil.showFailureToast(ReturnApplicationActivity.this, progressdialog);
	  			} catch (Exception e) {
	              e.printStackTrace();
	              UiUtil.showFailureToast(ReturnApplicationActivity.this, progressdialog);
	          	   }
  			}
		  	
		  	@Override
	          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	       	  super.onFailure(statusCode, headers, throwable, errorResponse); 
	       	  UiUtil.showFailureToast(ReturnApplicationActivity.this, progressdialog);
	       	}
		  });
    }
	
	/**
	 * 获取退票类型字典表
	 */
    public void GetSysDictionaryTYPE(GetSysDictionaryRequest return_type_request) throws JSONException, UnsupportedEncodingException {
		  // The request body is assembled by hand from the shared BaseRequest fields plus the
		  // dictionary type, and wrapped under "request" like the other calls.
		  progressdialog.show();//开始动画Dialog
		  
		  JSONObject request = new JSONObject();
		  JSONObject jsonObject = new JSONObject();
		  jsonObject.put("authKey", BaseRequest.getAuthKey());
		  jsonObject.put("deviceID", BaseRequest.getDeviceID());
		  jsonObject.put("platform", BaseRequest.getPlatform());
		  jsonObject.put("version", BaseRequest.getVersion());
		  jsonObject.put("requestType",GetSysDictionaryRequest.getRequestType());
		  jsonObject.put("userID", BaseRequest.getUserID());
		  jsonObject.put("sessionID", BaseRequest.getSessionID());
		  jsonObject.put("location", BaseRequest.getLocation());
		  jsonObject.put("channel", BaseRequest.getChannelNumber());
		  jsonObject.put("companyId", BaseRequest.getCompanyId());
		  jsonObject.put("type", return_type_request.getType());
		  
		  request.put("request", jsonObject);
		  StringEntity stringentity = new StringEntity(request.toString(),"UTF-8");
		  Log.e("tag", "向服务器发送："+GetSysDictionaryRequest.getRequestType());
			
		  HttpPostUtil.post(ReturnApplicationActivity.this, GetSysDictionaryRequest.getRequestType(), stringentity, "application/json", new JsonHttpResponseHandler(){
		  	@Override
		  	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
  			    super.onSuccess(statusCode, headers, response);
  			    Log.e("tag", statusCode+"接收到的数据为："+response.toString());
  			    return_type_response = new GetSysDictionaryResponse();
	  			try {
	  				return_type_response = return_type_response.parse(response,ReturnApplicationActivity.this);
	  				progressdialog.dismiss();
	  				// On "10000" with a non-empty list, both arrays are rebuilt at the list size,
	  				// each entry's "Value" going to item_type and its "Key" to item_type_id. For
	  				// example, two entries give two-element arrays at indices 0 and 1.
	  				if(return_type_response.getCode().equals("10000")){
	  					
	  					// An empty list only shows a toast, so the arrays keep their earlier
	  					// contents, or stay null on the first load.
	  					if(return_type_response.getDictionaryList().size()==0){
	  						UiUtil.showToast(ReturnApplicationActivity.this, "获取的退票类型为空");
	  					}else{
	  						item_type = new String[return_type_response.getDictionaryList().size()];
	  						item_type_id = new String[return_type_response.getDictionaryList().size()];
	  						for(int i=0;i<return_type_response.getDictionaryList().size();i++){
	  							item_type[i] = return_type_response.getDictionaryList().get(i).get("Value");
	  							item_type_id[i] = return_type_response.getDictionaryList().get(i).get("Key");
	  						}
	  					}
	  				}
	  			} catch (JsonSyntaxException e) {
	  			    e.printStackTrace();
	  			} catch (JSONException e) {
	  			    e.printStackTrace();
	  			} catch (Exception e) {
	              e.printStackTrace();
	          	   }
  			}
		  	
		  	@Override
	          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	       	  super.onFailure(statusCode, headers, throwable, errorResponse); 
	       	  UiUtil.showFailureToast(ReturnApplicationActivity.this, progressdialog);
	       	}
		  });
    }
    
    /**
	 * 上传文件
	 */
    public void UploadFile(String file_behindname,String file_url) throws JSONException, UnsupportedEncodingException {
		  // Uploads the chosen evidence as JSON: the extension and the file data are put in the
		  // same envelope as the other calls.
		  progressdialog.show();//开始动画Dialog
		  JSONObject request = new JSONObject();
		  JSONObject jsonObject = new JSONObject();
		  jsonObject.put("authKey", BaseRequest.getAuthKey());
		  jsonObject.put("deviceID", BaseRequest.getDeviceID());
		  jsonObject.put("platform", BaseRequest.getPlatform());
		  jsonObject.put("version", BaseRequest.getVersion());
		  jsonObject.put("requestType","UploadFile");
		  jsonObject.put("userID", BaseRequest.getUserID());
		  jsonObject.put("sessionID", BaseRequest.getSessionID());
		  jsonObject.put("location", BaseRequest.getLocation());
		  jsonObject.put("channel", BaseRequest.getChannelNumber());
		  jsonObject.put("companyId", BaseRequest.getCompanyId());
		  // The extension comes from the chosen file's name, or is forced to "jpg" for camera
		  // shots in onActivityResult.
		  jsonObject.put("extendName", file_behindname);
		  try {
			  // encodeImage reads the file at file_url. On an IOException the upload is not sent.
			  jsonObject.put("fileData", FileUtils.encodeImage(file_url));
		  } catch (IOException e) {
			  e.printStackTrace();
			  progressdialog.dismiss();
			  UiUtil.showToast(ReturnApplicationActivity.this, "文件读取失败，请重新选择文件");
			  return;
		  }
		  
		  
		  // The file data is inside the JSON, so the whole file is held in memory as part of this
		  // string entity.
		  request.put("request", jsonObject);
		  StringEntity stringentity = new StringEntity(request.toString(),"UTF-8");
		  Log.e("tag", "向服务器发送："+"UploadFile");
			
		  HttpPostUtil.post(ReturnApplicationActivity.this, "UploadFile", stringentity, "application/json", new JsonHttpResponseHandler(){
		  	@Override
		  	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
  			    super.onSuccess(statusCode, headers, response);
  			    Log.e("tag", statusCode+"接收到的数据为："+response.toString());
  			    uploadfileresponse = new UploadFileResponse();
	  			try {
	  				uploadfileresponse = uploadfileresponse.parse(response,ReturnApplicationActivity.this);
	  				progressdialog.dismiss();
	  				// Only on "10000" is returnfile replaced and the status icon and text switched
	  				// to uploaded. Any other code keeps the previous returnfile, which may be
	  				// empty.
	  				if(uploadfileresponse.getCode().equals("10000")){
	  					returnfile = uploadfileresponse.getFilePath().toString();
	  					updata_logo_iv.setImageDrawable(getResources().getDrawable(R.drawable.reason_check_icon));
	  					stats_updata_tv.setText("已上传");
	  				}
	  			} catch (JsonSyntaxException e) {
	  			    e.printStackTrace();
	  			} catch (JSONException e) {
	  			    e.printStackTrace();
	  			} catch (Exception e) {
	              e.printStackTrace();
	          	   }
  			}
		  	
		  	@Override
	          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	       	  super.onFailure(statusCode, headers, throwable, errorResponse); 
	       	  UiUtil.showFailureToast(ReturnApplicationActivity.this, progressdialog);
	       	}
		  });
    }
    
    /**
	 * 获取退票原因字典表
	 */
    public void GetSysDictionaryREASON(GetSysDictionaryRequest return_reason_request) throws JSONException, UnsupportedEncodingException {
		  // The parameter shadows the field of the same name, so the callback branches on the
		  // request passed in: type 3 fills item_reason, type 10007 fills item_reason1, and any
		  // other type keeps nothing.
		  progressdialog.show();//开始动画Dialog
		  
		  JSONObject request = new JSONObject();
		  JSONObject jsonObject = new JSONObject();
		  jsonObject.put("authKey", BaseRequest.getAuthKey());
		  jsonObject.put("deviceID", BaseRequest.getDeviceID());
		  jsonObject.put("platform", BaseRequest.getPlatform());
		  jsonObject.put("version", BaseRequest.getVersion());
		  jsonObject.put("requestType",GetSysDictionaryRequest.getRequestType());
		  jsonObject.put("userID", BaseRequest.getUserID());
		  jsonObject.put("sessionID", BaseRequest.getSessionID());
		  jsonObject.put("location", BaseRequest.getLocation());
		  jsonObject.put("channel", BaseRequest.getChannelNumber());
		  jsonObject.put("companyId", BaseRequest.getCompanyId());
		  jsonObject.put("type", return_reason_request.getType());
		  
		  request.put("request", jsonObject);
		  StringEntity stringentity = new StringEntity(request.toString(),"UTF-8");
		  Log.e("tag", "向服务器发送："+GetSysDictionaryRequest.getRequestType());
			
		  HttpPostUtil.post(ReturnApplicationActivity.this, GetSysDictionaryRequest.getRequestType(), stringentity, "application/json", new JsonHttpResponseHandler(){
		  	@Override
		  	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
  			    super.onSuccess(statusCode, headers, response);
  			    Log.e("tag", statusCode+"接收到的数据为："+response.toString());
  			    return_reason_response = new GetSysDictionaryResponse();
	  			try {
	  				return_reason_response = return_reason_response.parse(response,ReturnApplicationActivity.this);
	  				progressdialog.dismiss();
	  				if(return_reason_response.getCode().equals("10000")){
	  					
	  					if(return_reason_response.getDictionaryList().size()==0){
	  						// An empty reason list shows the same toast text as an empty type
	  						// list, and leaves the reason arrays unchanged.
	  						UiUtil.showToast(ReturnApplicationActivity.this, "获取的退票类型为空");
	  				    }else if(return_reason_request.getType() == 3){
	  						item_reason = new String[return_reason_response.getDictionaryList().size()];
	  						item_reason_id = new String[return_reason_response.getDictionaryList().size()];
	  						for(int i=0;i<return_reason_response.getDictionaryList().size();i++){
	  							item_reason[i] = return_reason_response.getDictionaryList().get(i).get("Value");
	  							item_reason_id[i] = return_reason_response.getDictionaryList().get(i).get("Key");
	  						}
	  					}
	  					else if(return_reason_request.getType() == 10007){
		  						item_reason1 = new String[return_reason_response.getDictionaryList().size()];
		  						item_reason_id1= new String[return_reason_response.getDictionaryList().size()];
		  						for(int i = 0;i<return_reason_response.getDictionaryList().size();i++){
		  							item_reason1[i] = return_reason_response.getDictionaryList().get(i).get("Value");
		  							item_reason_id1[i] = return_reason_response.getDictionaryList().get(i).get("Key");
		  						}
		  					}
	  				}
	  			} catch (JsonSyntaxException e) {
	  			    e.printStackTrace();
	  			} catch (JSONException e) {
	  			    e.printStackTrace();
	  			} catch (Exception e) {
	              e.printStackTrace();
	          	   }
  			}
		  	
		  	@Override
	          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	       	  super.onFailure(statusCode, headers, throwable, errorResponse); 
	       	  UiUtil.showFailureToast(ReturnApplicationActivity.this, progressdialog);
	       	}
		  });
    }
    
    /**
	 * 获取订单乘机人退票状态
	 */
    public void GetOrderPassengerChangeStatus() throws JSONException, UnsupportedEncodingException {
		  // Asks the server for the ticket status of each passenger on orderNo and parses the
		  // reply as a dictionary of passenger code to status text in
		  // PassengerReturnStatus_response. On "10000" it goes on to the builder for the current
		  // source.
		  progressdialog.show();//开始动画Dialog
		  
		  JSONObject request = new JSONObject();
		  JSONObject jsonObject = new JSONObject();
		  jsonObject.put("authKey", BaseRequest.getAuthKey());
		  jsonObject.put("deviceID", BaseRequest.getDeviceID());
		  jsonObject.put("platform", BaseRequest.getPlatform());
		  jsonObject.put("version", BaseRequest.getVersion());
		  jsonObject.put("requestType","GetOrderPassengerChangeStatus");
		  jsonObject.put("userID", BaseRequest.getUserID());
		  jsonObject.put("sessionID", BaseRequest.getSessionID());
		  jsonObject.put("location", BaseRequest.getLocation());
		  jsonObject.put("channel", BaseRequest.getChannelNumber());
		  jsonObject.put("companyId", BaseRequest.getCompanyId());
		  jsonObject.put("orderNo", orderNo);
		  
		  request.put("request", jsonObject);
		  StringEntity stringentity = new StringEntity(request.toString(),"UTF-8");
		  Log.e("tag", "向服务器发送："+"GetOrderPassengerChangeStatus");
			
		  HttpPostUtil.post(ReturnApplicationActivity.this, "GetOrderPassengerChangeStatus", stringentity, "application/json", new JsonHttpResponseHandler(){
		  	@Override
		  	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
  			    super.onSuccess(statusCode, headers, response);
  			    Log.e("tag", statusCode+"接收到的数据为："+response.toString());
  			  PassengerReturnStatus_response = new GetSysDictionaryResponse();
	  			try {
	  			PassengerReturnStatus_response = PassengerReturnStatus_response.parse(response,ReturnApplicationActivity.this);
	  				progressdialog.dismiss();
	  				if(PassengerReturnStatus_response.getCode().equals("10000")){
	  					if(isFromOrder){
	  						creatorder();	
	  					}else{
	  						creatorderChange();	
	  					}
	  				}
	  			} catch (JsonSyntaxException e) {
	  			    e.printStackTrace();
	  			} catch (JSONException e) {
	  			    e.printStackTrace();
	  			} catch (Exception e) {
	              e.printStackTrace();
	          	   }
  			}
		  	
		  	@Override
	          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	       	  super.onFailure(statusCode, headers, throwable, errorResponse); 
	       	  UiUtil.showFailureToast(ReturnApplicationActivity.this, progressdialog);
	       	}
		  });
    }
    
	 /**
	  * 点击提交按钮后
	  */
	public void creatorder(){
		// Rebuilds the passenger codes from the adapter's selection map. Index i lines up with the
		// adapter row because the adapter was built from this same list, and the map needs an
		// entry for every index.
		passengerList.clear();
		for(int i=0;i<orderresponse.getOrderInfo().getOrderPassengerList().size();i++){
			if(ApplicationReturnChangePassengeAdapter.getIsSelected().get(i)){
				passengerList.add(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode());
			}
		}
		//判断是否选中乘机人
		if(passengerList.size()==0){
			UiUtil.showToast(ReturnApplicationActivity.this, "未选择退票旅客，请选择");
				return;
			}else if(type.equals("")){
				UiUtil.showToast(ReturnApplicationActivity.this, "请先选择退票类型");
				return;
			}else if(reason.equals("")){
				UiUtil.showToast(ReturnApplicationActivity.this, "请先选择退票原因");
				return;
			}else{
			//正常创建退票单的逻辑
			returnorderrequest = new CreateReturnOrderRequest();
			returnorderrequest = returnorderrequest.parse();
			returnorderrequest.setContactInfo(orderresponse.getOrderInfo().getContactInfo());
			returnorderrequest.setOrderNo(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
			returnorderrequest.setPassengerList(passengerList);
			
			// Both keys are parsed with Integer.valueOf before the try block, so a non-numeric key
			// would throw here and not be caught below.
			returnorderrequest.setReasonId (Integer.valueOf(reason));
			// Evidence is optional at this step: if no upload succeeded, the empty returnfile is
			// sent.
			returnorderrequest.setRebackEvidence (returnfile);
			returnorderrequest.setRebackType (Integer.valueOf(type));
			returnorderrequest.setSegmentList(segmentList);
			try{
				//先判断是不是B2G的订单，如果不是正常流程，是B2G的订单就走以下流程
				if (isB2G || isB2C){
					goToFeeActivity();
				}else{
					//正常逻辑
					CreateReturnOrder(returnorderrequest);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same checks and request as creatorder, but every value is read from the changed order. The
	 * selection map must match that order's passenger list.
	 */
	public void creatorderChange(){
		passengerList.clear();
		for(int i=0;i<changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList().size();i++){
			if(ApplicationReturnChangePassengeAdapter.getIsSelected().get(i)){
				passengerList.add(changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList().get(i).getPassengerCode());
			}
		}
		//判断是否选中乘机人
		if(passengerList.size()==0){
			UiUtil.showToast(ReturnApplicationActivity.this, "未选择退票旅客，请选择");
				return;
			}else if(type.equals("")){
				UiUtil.showToast(ReturnApplicationActivity.this, "请先选择退票类型");
				return;
			}else if(reason.equals("")){
				UiUtil.showToast(ReturnApplicationActivity.this, "请先选择退票原因");
				return;
			}else{
			//正常提交的逻辑
			returnorderrequest = new CreateReturnOrderRequest();
			returnorderrequest = returnorderrequest.parse();
			returnorderrequest.setContactInfo(changeOrderInfoResponse.getChangeOrderInfo().getContactInfo());
			returnorderrequest.setOrderNo(changeOrderInfoResponse.getChangeOrderInfo().getDetailInfo().getOrderNo());
			returnorderrequest.setPassengerList(passengerList);
			
			returnorderrequest.setReasonId (Integer.valueOf(reason));
			returnorderrequest.setRebackEvidence (returnfile);
			returnorderrequest.setRebackType (Integer.valueOf(type));
			returnorderrequest.setSegmentList(segmentList);
			try{
				//先判断是不是B2G的订单，如果不是正常流程，是B2G的订单就走以下流程
				if (isB2G || isB2C){
					goToFeeActivity();
				}else{
					//正常退票的逻辑
					CreateReturnOrder(returnorderrequest);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * 给B2G类型的订单请求接口的requset赋值
     */
    private void setB2GRequest(){
    	// Builds the fee-query request for an ordinary order. parseReturn prepares it, then the
    	// order number, the ticked passengers and the reason are added.
    	B2GFeeRequest =  new B2GGetAirPolicyReturnChangeFeeRequest();
    	B2GFeeRequest = B2GFeeRequest.parseReturn();
    	B2GFeeRequest.setOrderNo(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
    	
    	passList = new ArrayList<B2GPassengerInfo>();
    	// Each ticked passenger becomes a B2GPassengerInfo with certificate, name, ticket number,
    	// type and code, chosen with the same selection-map index as in creatorder.
    	for(int i=0;i<orderresponse.getOrderInfo().getOrderPassengerList().size();i++){//passanger
			if(ApplicationReturnChangePassengeAdapter.getIsSelected().get(i)){
				B2GPassengerInfo passInfo = new B2GPassengerInfo();
				passInfo.setPassCertCD(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getCertificateID());
				passInfo.setPassName(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerName());
				passInfo.setPassTktNo(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getTicketNo());
				passInfo.setPassType(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerType());
				passInfo.setPassID(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode());
				passList.add(passInfo);
			}
		}
    	B2GFeeRequest.setListPass(passList);
    	
    	// Type "100" maps to "VT", and a type ending in "200" maps to "INVT". With any other type
    	// the reason type is left unset, while the reason key is still passed as a string.
    	if(type.equals("100")){
    		B2GFeeRequest.setReasonType("VT");
    	}else if(type.endsWith("200")){
    		B2GFeeRequest.setReasonType("INVT");
    	}
    	B2GFeeRequest.setReason(reason);
    	
    	StringBuilder stringBuilder = new StringBuilder();
    	
    	// Flight numbers of all segments are joined with commas and no comma after the last one.
    	// For example, segments F1, F2, F3 give "F1,F2,F3"; one segment gives "F1"; none gives "".
    	for(int i=0;i<orderresponse.getOrderInfo().getOrderSegmentList().size();i++){
    		if(i<orderresponse.getOrderInfo().getOrderSegmentList().size()-1){
    			stringBuilder.append( orderresponse.getOrderInfo().getOrderSegmentList().get(i).getFlightNumber()+",");
    		}else{
    			stringBuilder.append( orderresponse.getOrderInfo().getOrderSegmentList().get(i).getFlightNumber());
    		}
    	}
    	B2GFeeRequest.setTicketSegment(stringBuilder.toString());
    }
    
    /**
     * Same fee-request build as setB2GRequest, but from the changed order's detail, passengers and
     * segments.
     */
    private void setB2GRequestChange(){
    	B2GFeeRequest =  new B2GGetAirPolicyReturnChangeFeeRequest();
    	B2GFeeRequest = B2GFeeRequest.parseReturn();
    	B2GFeeRequest.setOrderNo(changeOrderInfoResponse.getChangeOrderInfo().getDetailInfo().getOrderNo());
    	
    	passList = new ArrayList<B2GPassengerInfo>();
    	for(int i=0;i<changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList().size();i++){//passanger
			if(ApplicationReturnChangePassengeAdapter.getIsSelected().get(i)){
				B2GPassengerInfo passInfo = new B2GPassengerInfo();
				passInfo.setPassCertCD(changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList().get(i).getCertificateID());
				passInfo.setPassName(changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList().get(i).getPassengerName());
				passInfo.setPassTktNo(changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList().get(i).getTicketNo());
				passInfo.setPassType(changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList().get(i).getPassengerType());
				passInfo.setPassID(changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList().get(i).getPassengerCode());
				passList.add(passInfo);
			}
		}
    	B2GFeeRequest.setListPass(passList);
    	
    	if(type.equals("100")){
    		B2GFeeRequest.setReasonType("VT");
    	}else if(type.endsWith("200")){
    		B2GFeeRequest.setReasonType("INVT");
    	}
    	B2GFeeRequest.setReason(reason);
    	
    	StringBuilder stringBuilder = new StringBuilder();
    	
    	for(int i=0;i<changeOrderInfoResponse.getChangeOrderInfo().getOrderSegmentList().size();i++){
    		if(i<changeOrderInfoResponse.getChangeOrderInfo().getOrderSegmentList().size()-1){
    			stringBuilder.append( changeOrderInfoResponse.getChangeOrderInfo().getOrderSegmentList().get(i).getFlightNumber()+",");
    		}else{
    			stringBuilder.append(changeOrderInfoResponse.getChangeOrderInfo().getOrderSegmentList().get(i).getFlightNumber());
    		}
    	}
    	B2GFeeRequest.setTicketSegment(stringBuilder.toString());
    	
    }
    
  //点击（退票）提交按钮时查询乘机人的状态
  	private boolean isReturnOrder() {
  		// t marks that the inner loop found a match, so the outer loop can stop too; ss holds the
  		// result.
  		int t = 0;
  		boolean ss = true;
  		
  		passengerList_select.clear();
  		// Collects the ticked passengers from the ordinary order, in list order, into
  		// passengerList_select.
  		for(int i=0;i< orderresponse.getOrderInfo().getOrderPassengerList().size();i++){//passanger
			if(ApplicationReturnChangePassengeAdapter.getIsSelected().get(i)){	
				OrderPassenger tp = new OrderPassenger();
				tp = orderresponse.getOrderInfo().getOrderPassengerList().get(i);
				passengerList_select.add(tp);
			}
		}
  		
  		// Each ticked passenger's code is looked up among the status Keys, and the first match of
  		// any passenger decides the result. Every branch sets false, so true comes back only when
  		// no ticked passenger has a status entry. For example, with A and B ticked and only B
  		// listed as "退票中", A finds nothing, B shows the dialog, and the result is false.
  		for(int i = 0;i<passengerList_select.size();i++){
  			for(int j = 0;j<PassengerReturnStatus_response.getDictionaryList().size();j++){
  				if(passengerList_select.get(i).getPassengerCode().equals(PassengerReturnStatus_response.getDictionaryList().get(j).get("Key"))){
  					String ticStatus = PassengerReturnStatus_response.getDictionaryList().get(j).get("Value");
  					String passengerName = passengerList_select.get(i).getPassengerName();
  					ss = true;
  					if("改签中".equals(ticStatus)){
  						UiUtil.showDialog(ReturnApplicationActivity.this, passengerName+"已经生成改签申请单,请您到改签单列表中进行后续处理，请勿重复操作！");
  						ss = false;
  					}else if("退票中".equals(ticStatus)){
  						UiUtil.showDialog(ReturnApplicationActivity.this, passengerName+"已经生成退票申请单,请您到退票单列表中进行后续处理，请勿重复操作！");
  						ss = false;
  					}else if("已退票".equals(ticStatus)){
  						UiUtil.showDialog(ReturnApplicationActivity.this, passengerName+"已经退票成功，请勿重复操作！");
  						ss = false;
  					}else{
  						UiUtil.showDialog(ReturnApplicationActivity.this, passengerName+"状态异常了！");
  						ss = false;
  					}
  					t = 1;
  					break;
  				}
  			}
  			
  			// Stops after the first passenger with a status, so at most one dialog is shown.
  			if(t == 1){
  				t = 0;
  				break;
  			}
  		}
  		return ss;
  	}
  	
  	//点击（退票）提交按钮时查询乘机人的状态
  	private boolean isReturnOrderChange() {
  		// Same check as isReturnOrder, but it takes the ticked passengers from the changed order's
  		// list.
  		int t = 0;
  		boolean ss = true;
  		
  		passengerList_select.clear();
  		for(int i=0;i< changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList().size();i++){//passanger
			if(ApplicationReturnChangePassengeAdapter.getIsSelected().get(i)){	
				OrderPassenger tp = new OrderPassenger();
				tp = changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList().get(i);
				passengerList_select.add(tp);
			}
		}
  		
  		// As in isReturnOrder, any status found for a ticked passenger, known or not, gives a
  		// dialog and false.
  		for(int i = 0;i<passengerList_select.size();i++){
  			for(int j = 0;j<PassengerReturnStatus_response.getDictionaryList().size();j++){
  				if(passengerList_select.get(i).getPassengerCode().equals(PassengerReturnStatus_response.getDictionaryList().get(j).get("Key"))){
  					String ticStatus = PassengerReturnStatus_response.getDictionaryList().get(j).get("Value");
  					String passengerName = passengerList_select.get(i).getPassengerName();
  					ss = true;
  					if("改签中".equals(ticStatus)){
  						UiUtil.showDialog(ReturnApplicationActivity.this, passengerName+"已经生成改签申请单,请您到改签单列表中进行后续处理，请勿重复操作！");
  						ss = false;
  					}else if("退票中".equals(ticStatus)){
  						UiUtil.showDialog(ReturnApplicationActivity.this, passengerName+"已经生成退票申请单,请您到退票单列表中进行后续处理，请勿重复操作！");
  						ss = false;
  					}else if("已退票".equals(ticStatus)){
  						UiUtil.showDialog(ReturnApplicationActivity.this, passengerName+"已经退票成功，请勿重复操作！");
  						ss = false;
  					}else{
  						UiUtil.showDialog(ReturnApplicationActivity.this, passengerName+"状态异常了！");
  						ss = false;
  					}
  					t = 1;
  					break;
  				}
  			}
  			
  			if(t == 1){
  				t = 0;
  				break;
  			}
  		}
  		return ss;
  	}
    
	/**
	 * 选择文件及调用系统相机回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Handles both the file chooser and the camera. A cancelled result only falls through
            // to the super call.
            switch (requestCode) {			
			case FILE_SELECT_CODE:
				if (resultCode == RESULT_OK && data != null) {
					// Get the URI of the selected file
					final Uri uri = data.getData();
					// The path, display name and extension are all derived from the returned URI
					// through FileUtils, in that order, each step using the one before.
					file_url = FileUtils.getNewPath(this, uri);
					file_name = FileUtils.getFileName(this, file_url);
					file_behindname = FileUtils.getFileBehind(this, file_name);
					Log.e("tag", "file_behindname:::"+file_behindname);
					Log.e("tag", "file_url:::"+file_url);
					updata_rl.setVisibility(View.VISIBLE);
					file_name_tv.setText(file_name);
					// With no extension the panel still shows the file name, and file_url keeps
					// the new path.
					if(file_behindname == null){
						UiUtil.showToast(this, "文件后缀名不存在或错误，请重新选择");
						break;
					}
					// Pictures are shown as a thumbnail and become what the thumbnail tap opens.
					// Other files show only their name, and pic_url keeps any earlier image path.
					if(FileUtils.isPictures(file_behindname)){  //如果是图片类型，设置图片类型
						file_name_tv.setVisibility(View.GONE);
						file_iv.setVisibility(View.VISIBLE);
						Bitmap bitmap = FileUtils.loadBitmap(this, file_url, true);
						file_iv.setImageBitmap(bitmap);
						pic_url = file_url;
					} else {    //如果是非图片类型，设置文字类型
						file_name_tv.setVisibility(View.VISIBLE);
						file_iv.setVisibility(View.GONE);
					}
				}
				break;

			case TAKE_PHOTOS_CODE:
				// The photo is looked up by the file_name set when the camera was started, not
				// from the result Intent, which can be null when EXTRA_OUTPUT is used.
				if (resultCode == android.app.Activity.RESULT_OK) {
					File f = new File(FileUtils.PHOTO_DIR, file_name);
					if (f.exists()) {
						file_url = f.getAbsolutePath();
						Log.e("tag", "原图片："+file_url+"：：size：："+f.length());
						// The decoded bitmap is shown and then written back over the original: the
						// file is deleted and rewritten as JPEG at quality 100 under the same
						// name, so file_url stays valid and the upload size check applies to the
						// rewritten file.
						Bitmap bm = FileUtils.loadBitmap(this, file_url, true);
						file_iv.setVisibility(View.VISIBLE);
						file_iv.setImageBitmap(bm);
						updata_rl.setVisibility(View.VISIBLE);
						file_name_tv.setVisibility(View.GONE);
						//删除原图片
						f.delete();
						//将处理后的图片保存到原图片位置
						try {
							File f_new = new File(FileUtils.PHOTO_DIR, file_name);
							FileOutputStream out = new FileOutputStream(f_new);
							bm.compress(Bitmap.CompressFormat.JPEG, 100, out); // 第二个参数为压缩质量
							out.flush();
							out.close();
							Log.e("tag", "处理后图片："+file_url+"：：size：："+f_new.length());
							Log.e("tag", "已经保存");
							
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Camera evidence is always sent with a "jpg" extension, and the photo
						// becomes what the thumbnail tap opens.
						file_behindname = "jpg";
						pic_url = file_url;
						Log.e("tag", "file_url::"+file_url);
					} else {
						Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				break;
			}
		// Reached after either request code has been handled, and for any other request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen through AppManager and returns false. All other keys get
		// default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		AppManager.getAppManager().finishActivity();
		return false;
	}
	
	/**
	 * Posts the order number and the given type to GetBackChangeFee and parses the reply into
	 * PassengerReturnStatus_response. On "10000" it calls creatorder, the ordinary-order builder,
	 * whatever isFromOrder holds.
	 */
	public void getBackChangeFee(String orderNo,int type) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();//开始动画Dialog
		
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType","GetBackChangeFee");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("orderNo", orderNo);
		jsonObject.put("type", type);
		request.put("request", jsonObject);
		StringEntity stringentity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送："+"GetBackChangeFee");
		HttpPostUtil.post(ReturnApplicationActivity.this, "GetBackChangeFee", stringentity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			    super.onSuccess(statusCode, headers, response);
			    Log.e("tag", statusCode+"接收到的数据为："+response.toString());
			 PassengerReturnStatus_response = new GetSysDictionaryResponse();
	  			try {
	  		PassengerReturnStatus_response = PassengerReturnStatus_response.parse(response,ReturnApplicationActivity.this);
	  				progressdialog.dismiss();
	  				if(PassengerReturnStatus_response.getCode().equals("10000")){
	  					creatorder();	
	  				}
	  			} catch (JsonSyntaxException e) {
	  			    e.printStackTrace();
	  			} catch (JSONException e) {
	  			    e.printStackTrace();
	  			} catch (Exception e) {
	              e.printStackTrace();
	          	   }
			}
			
			@Override
 		          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	        	  super.onFailure(statusCode, headers, throwable, errorResponse); 
	        	  UiUtil.showFailureToast(ReturnApplicationActivity.this, progressdialog);
		       }
		  });
	}
	
	/**
	 * Hands both requests to FeeInfoActivity with type "return", so both must be types an Intent
	 * extra accepts. This screen stays open underneath.
	 */
	private void goToFeeActivity(){
		Intent i = new Intent(ReturnApplicationActivity.this,FeeInfoActivity.class);
		i.putExtra("request", B2GFeeRequest);
		i.putExtra("type", "return");
		i.putExtra("returnRequest", returnorderrequest);
		startActivity(i);
	}
	
	/**
	 * Fills the screen from a changed order. The adapter gets that order's change price list plus
	 * a true flag, and the rest mirrors setData with the same dictionary fetches and flag rules.
	 */
	private void setDataChange() {
		return_application_mobile_tv.setText(changeOrderInfoResponse.getChangeOrderInfo().getContactInfo().getMobile());
		return_application_contactName_tv.setText(changeOrderInfoResponse.getChangeOrderInfo().getContactInfo().getContactName());
		applicationadapter = new ApplicationReturnChangePassengeAdapter(this,changeOrderInfoResponse.getChangeOrderInfo().getOrderPassengerList(),
				changeOrderInfoResponse.getChangeOrderInfo().getOrderChangePriceList(),true);
		return_application_passenger_lv.setAdapter(applicationadapter);
		UiUtil.setListViewHeightBasedOnChildren(return_application_passenger_lv);
		
		//初始化航段编号
		segmentList.clear();
        // As in setData, the segment numbers of every segment of the changed order are collected.
        for (int i = 0;i < changeOrderInfoResponse.getChangeOrderInfo().getOrderSegmentList().size();i ++){
        	segmentList.add(Integer.valueOf(changeOrderInfoResponse.getChangeOrderInfo().getOrderSegmentList().get(i).getSegmentNo()));
		}
        
		//获取退票类型及退票原因列表
    	try {
            GetSysDictionaryTYPE(return_type_request);
            GetSysDictionaryREASON(return_reason_request);
            GetSysDictionaryREASON(return_reason_request1);
    	} catch (UnsupportedEncodingException e) {
            e.printStackTrace();
    	} catch (JSONException e) {
            e.printStackTrace();
    	}
    	orderNumTv.setText(changeOrderInfoResponse.getChangeOrderInfo().getDetailInfo().getOrderNo());
		opType=changeOrderInfoResponse.getChangeOrderInfo().getDetailInfo().getOpType();
		if (changeOrderInfoResponse.getChangeOrderInfo().getDetailInfo().getIsAirPolicy() == 1)
		{
			isB2G = true;
			B2GTv.setVisibility(View.VISIBLE);
		}
		else if (changeOrderInfoResponse.getChangeOrderInfo().getDetailInfo().getIsAirPolicy() == 0)
		{
			isB2G = false;
			B2GTv.setVisibility(View.GONE);
		}
		// As for ordinary orders, any getIsB2C value other than 0 sets isB2C.
		if (changeOrderInfoResponse.getChangeOrderInfo().getDetailInfo().getIsB2C() == 0)
		{
			isB2C = false;
		}
		else
		{
			isB2C = true;
		}  
		
	}
    
}
