/*
 * Shows a form for adding or editing one frequent-flyer card: type, number and expiry date. On
 * start it reads the mode, passenger id and existing cards from the launching Intent, then fetches
 * the list of card types from the server to fill a picker. On confirm the inputs are checked, and
 * the card is either saved on the server (when a "passageradd" extra is present) or handed
 * straight back through result code 1. The selected type's codes are held in fields shared between
 * the picker, the edit-mode prefill and the confirm handler.
 */
package com.yf.shinetour;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.FlierCardTypeCalL;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PsngrFlierCard;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetAppPsngrFlierCardRespone;
import com.yf.Response.GetFlierCardTypeResponse;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/*
 * 类说明：常旅卡 添加/修改 界面
 * */
@Instrumented
public class AddCLKActivity extends BaseActivity {
	/**
	 * All start as "", so the empty-field check on confirm fails until a type is picked or edit
	 * data is loaded. IssuerCode, IssuerName and CardCode are set only by the type picker or the
	 * edit prefill.
	 */
	private String cardName = "", cardNumber = "" , expiration = "" , IssuerCode="",IssuerName="",CardCode="";
	private DatePickerDialog datedialog;
	private Calendar calendar; 
	private TextView title_tv,cardName_tv,expiration_tv,title_cancal_tv,title_confirm_tv;
	private EditText cardNumber_et;                                                      //定义常旅卡界面的4个控件
	/**
	 * Display names of the card types, in the same order as getfliercardresponse's type list;
	 * stays null until the type request succeeds.
	 */
	private String[] list_clk;
	private Intent getintent;
	/**
	 * Expected to be "add" or "edit"; it drives the duplicate check, the server request type and
	 * the prefill.
	 */
	private String AddOREdit = "" ;
	private GetFlierCardTypeResponse getfliercardresponse;
	/**
	 * Cards the passenger already has, used only for the duplicate-name check; stays empty when no
	 * response object was passed in.
	 */
	private List<PsngrFlierCard> clklist = new ArrayList<PsngrFlierCard>();
	private GetAppPsngrFlierCardRespone respone;
	/**
	 * The card being edited; its autoId is sent when updating.
	 */
	private PsngrFlierCard myclk;
	/**
	 * A non-empty value means confirm saves to the server instead of only returning the data to
	 * the caller.
	 */
	private String passageradd = "";
	/**
	 * Passenger id, sent as "psngrId" in the add/update request.
	 */
	private String pid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_clk);
		getintent = getIntent();
		AddOREdit = getintent.getStringExtra("AddOREdit");			//从intent中获取常旅卡传过来的add 或者 edit
		passageradd = getintent.getStringExtra("passageradd");
 		pid = getintent.getStringExtra("id");
		myclk = (PsngrFlierCard) getintent.getSerializableExtra("PsngrFlierCard");
		respone = (GetAppPsngrFlierCardRespone) getintent.getSerializableExtra("GetAppPsngrFlierCard");
		// Without a passed response, clklist keeps its empty list, so the duplicate check never
		// matches.
		if(respone!=null)
			clklist = respone.getPsngrFlierCards();
		// init must run before the listeners below are attached, because it looks up the views
		// they use.
		init();
		
		
		title_confirm_tv.setOnClickListener(new View.OnClickListener() {				//常旅卡界面“确定”按钮的监听事件
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, AddCLKActivity.class);
				// Today's date in the same "yyyy-MM-dd" pattern, used as the lower bound for the
				// expiry check.
				calendar = Calendar.getInstance();
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.CHINA);
				String datestr = sdf.format(calendar.getTime());			
            // Every field must be filled; cardName is only non-empty after a type is picked or
            // edit data is loaded.
            if( expiration_tv.getText().toString().equals("") || 	//防呆检验		
            	cardNumber_et.getText().toString().equals("") ||		 
                cardName.toString().equals(""))
           {
            	                                                            //有空项不允许提交
            	UiUtil.showToast(AddCLKActivity.this, "请填写完整信息！");
           }		
            else if(UiUtil.isIDcard(cardNumber_et.getText().toString()) == false)
            {
            	UiUtil.showToast(AddCLKActivity.this, "常旅卡号码格式错误，请重新填写");    //常旅卡正则验证
            }
           
			else if (!UiUtil
					.compareDate(expiration_tv.getText().toString(), datestr))
			{
				// These trimmed copies go into the result Intent, while the server request reads
				// the views' text directly.
				cardNumber = cardNumber_et.getText().toString().trim();
				expiration = expiration_tv.getText().toString().trim(); 
				boolean isaddclk = false;
				for(int i = 0;i<clklist.size();i++)
				{
					// Matches by the displayed type name against the passenger's existing cards.
					if(clklist.get(i).getCardName().equals(cardName_tv.getText().toString()))
					{
						isaddclk = true;
						break;
					}
				}
				// A duplicate blocks only adding; editing may keep the same type.
				if(isaddclk&&AddOREdit.equals("add"))
				{
					UiUtil.showToast(AddCLKActivity.this, "存在该类型常旅卡，请重新添加");		
				}
				else if(passageradd!=null&&!"".equals(passageradd))
				{
					try {
						// An add sends autoId 0, and an update sends the edited card's autoId.
						if(AddOREdit.equals("add"))
							AddOrEditAppPsngrFlierCard("AddAppPsngrFlierCard",0);
						else
							AddOrEditAppPsngrFlierCard("UpdateAppPsngrFlierCard",myclk.getAutoId());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();							
					}
					
				}
				else
				{ 
					// With no server save, the entered values go straight back to the caller under
					// result code 1.
					Intent data = new Intent();
					Log.e("tag", cardName + cardNumber+ expiration);
					data.putExtra("cardName", cardName);
					data.putExtra("cardNumber", cardNumber);                  //处理结果Intent 
					data.putExtra("expiration", expiration);
					data.putExtra("IssuerCode", IssuerCode);
					data.putExtra("IssuerName", IssuerName);
					data.putExtra("CardCode", CardCode);
					data.putExtra("AddOREdit", AddOREdit);
					Log.e("tag", cardName + cardNumber+ expiration+IssuerCode+IssuerName+CardCode);
					setResult(1, data);
					AppManager.getAppManager().finishActivity();
				}
			
			}
			else
			{
				UiUtil.showToast(AddCLKActivity.this, "有效期错误，不能早于当天");           //填写时间不能早于当天
			}
			}
		});
		
		title_cancal_tv.setOnClickListener(new View.OnClickListener() {		     //常旅卡界面“取消”按钮的监听事件
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, AddCLKActivity.class);
				AppManager.getAppManager().finishActivity();                 //结束AddCLKActivity
			}
		});
		
		cardName_tv.setOnClickListener(new View.OnClickListener() {		         //弹出卡名类型  
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, AddCLKActivity.class);
				// The picker can open only after GetFlierCardTypeList has filled list_clk.
				if(list_clk == null)
				{
					UiUtil.showToast(AddCLKActivity.this, "未获取到常旅卡信息");
				}
				else
				{
				CustomListDialog.Builder builder = new CustomListDialog.Builder(AddCLKActivity.this, "常旅卡", list_clk);     //常旅卡列表弹出框
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog customListDialog = builder.build();
				customListDialog.show();
				customListDialog.setListClickListener(new CustomListDialog.ListClickListener()
				{
					@Override
					public void onListItemSelected(int id, String[] list, String item) {
						// The selected index works for both arrays because list_clk was built in
						// the same order as the type list.
						CardCode = getfliercardresponse.getFlierCardTypeList().get(id).getCardCode();  //获取CardCode 
						IssuerCode = getfliercardresponse.getFlierCardTypeList().get(id).getIssuerCode(); //获取IssuerCode
						IssuerName = getfliercardresponse.getFlierCardTypeList().get(id).getIssuerName();  //获取IssuerName
						IssuerName = getfliercardresponse.getFlierCardTypeList().get(id).getIssuerName();  
						   cardName = list_clk[id];
						   cardName_tv.setText(cardName.toString());
						}
					});
			    }
			}
		});
		
		expiration_tv.setOnClickListener(new View.OnClickListener() {          //弹出日期选择
			@Override
			public void onClick(View v) {                                         //日期选择弹出框
				CrashTrail.getInstance().onClickEventEnter(v, AddCLKActivity.class);
				// The dialog opens on the current expiry date if one is shown, or else on today.
				calendar = Calendar.getInstance();
				Calendar calendar_now = Calendar.getInstance();
				if(expiration_tv.getText().equals(""))                            //日期默认当前的日期
				calendar.setTime(new Date());
				else {
					Date date = null;
					try {
						date = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).parse(expiration_tv.getText().toString().trim());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					calendar.setTime(date);
				}
				datedialog = new DatePickerDialog(AddCLKActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// The month from the picker starts at zero, hence the +1. The text
								// has no zero padding.
								expiration_tv.setText(year + "-"
										+ (monthOfYear + 1) + "-"
										+ dayOfMonth);
							}
						}, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH));
				final DatePicker dp = datedialog.getDatePicker();
				// Days before the moment the dialog opens cannot be picked.
				dp.setMinDate(calendar_now.getTime().getTime());
				datedialog.show();
			}
		});
		
	}

	/**
	 * Binds every view used by the listeners and starts the card-type request.
	 */
	public void init() {                                    //常旅卡页面内容加载
		
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_add_clk);
		cardName_tv = (TextView) findViewById(R.id.cardName_tv);
		cardNumber_et = (EditText) findViewById(R.id.cardNumber_et);
		expiration_tv = (TextView) findViewById(R.id.expiration_tv);
		title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);
		title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);

		try {
			GetFlierCardTypeList();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a JSON envelope {"request": {...}} with session and device values from BaseRequest
	 * and posts it as "GetFlierCardTypeList". A successful reply fills list_clk and, in edit mode,
	 * fills the form. The progress dialog shown here is closed on success or by the failure toast
	 * helper.
	 */
	public void GetFlierCardTypeList() throws JSONException, UnsupportedEncodingException {               
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetFlierCardTypeList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		request.put("request", jsonObject);
		// The body is encoded as UTF-8, so Chinese text in the values survives; this constructor
		// is why UnsupportedEncodingException is declared.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");     //向服务器发送请求
		Log.e("tag", "向服务器发送：GetFlierCardTypeList");
		HttpPostUtil.post(AddCLKActivity.this, "GetFlierCardTypeList", stringEntity,    //获取常旅卡列表
				"application/json",new JsonHttpResponseHandler()  {
					
				    @Override
				    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				      super.onFailure(statusCode, headers, throwable, errorResponse);
				      UiUtil.showFailureToast(AddCLKActivity.this, progressdialog);
				    };
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							getfliercardresponse = new GetFlierCardTypeResponse();
							// If parsing throws, the catch blocks below still close the progress
							// dialog through the failure toast.
							getfliercardresponse = getfliercardresponse.parse(response,AddCLKActivity.this);
							progressdialog.dismiss();
							((AppContext)getApplication()).saveObject(getfliercardresponse, "0x16");
							list_clk = new String[getfliercardresponse.getFlierCardTypeList().size()];
							for(int i = 0 ; i < getfliercardresponse.getFlierCardTypeList().size();i++)
						    list_clk [i] = getfliercardresponse.getFlierCardTypeList().get(i).getCardName();        //获取卡类型列表
							// Edit fields are filled only after the types have loaded, so a failed
							// request leaves the form empty.
							if(AddOREdit.equals("edit"))
							{
								// The edited card's values come from the launching Intent, not
								// from the server reply.
								cardName = getintent.getStringExtra("cardName");
								cardNumber = getintent.getStringExtra("cardNumber");       //Intent获取信息并显示到页面上
								expiration = getintent.getStringExtra("expiration");
								cardName_tv.setText(cardName);
								expiration_tv.setText(expiration);
								cardNumber_et.setText(cardNumber);
								new FlierCardTypeCalL();
								CardCode = getintent.getStringExtra("CardCode");
								cardName = getintent.getStringExtra("cardName");
								IssuerCode = getintent.getStringExtra("IssuerCode");
								IssuerName = getintent.getStringExtra("IssuerName");
								Log.e("tag", cardName + cardNumber+ expiration+IssuerCode+IssuerName+CardCode);
							}
						}
						catch (JsonSyntaxException e1) {
							e1.printStackTrace();
							UiUtil.showFailureToast(AddCLKActivity.this, progressdialog);
						} catch (JSONException e1) {
							e1.printStackTrace();
							UiUtil.showFailureToast(AddCLKActivity.this, progressdialog);
						} catch (Exception e1) {
							e1.printStackTrace();
							UiUtil.showFailureToast(AddCLKActivity.this, progressdialog);
						} 
					}
				});
	}
	
	/**
	 * 添加或修改乘机人常旅卡信息
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	private void AddOrEditAppPsngrFlierCard(final String requestType,int id)  throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject request = new JSONObject();
		new JSONObject();
		// Starts from the common fields that Function supplies, then adds the card data read from
		// the views.
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("requestType", requestType);
		// pid comes from the "id" extra and may be null if the caller did not pass one.
		jsonObject.put("psngrId", pid);
		jsonObject.put("cardName", cardName_tv.getText().toString());
		jsonObject.put("issuerName", IssuerName);
		jsonObject.put("issuerCode", IssuerCode);
		jsonObject.put("cardNumber",  cardNumber_et.getText().toString());
		jsonObject.put("expiration",  expiration_tv.getText().toString());
		// 0 for add, or the existing card's autoId for update.
		jsonObject.put("autoId",  id);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");     //向服务器发送请求
		Log.e("tag", "向服务器发送：" + requestType);
		// The endpoint name is the same as the request type, either "AddAppPsngrFlierCard" or
		// "UpdateAppPsngrFlierCard".
		HttpPostUtil.post(AddCLKActivity.this, requestType, stringEntity,"application/json",new JsonHttpResponseHandler()  {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddCLKActivity.this, progressdialog);
			};
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				AddOrUpdateResponse addorediresponse = new AddOrUpdateResponse();
				try {
					addorediresponse = addorediresponse.parse(response, AddCLKActivity.this);
					// The progress dialog closes once parsing succeeds, whatever result code the
					// server returns.
					progressdialog.dismiss();
	                // Only code "10000" counts as success. Any other code leaves the screen open
	                // with no message.
	                if(addorediresponse.getCode().toString().equals("10000"))
	                {
	                	// The result carries the same keys as the direct-return path, so the
	                	// caller handles both alike.
	                	Intent data = new Intent();
						Log.e("tag", cardName + cardNumber+ expiration);
						data.putExtra("cardName", cardName);
						data.putExtra("cardNumber", cardNumber);   			     //处理结果Intent 
						data.putExtra("expiration", expiration);
						data.putExtra("IssuerCode", IssuerCode);
						data.putExtra("IssuerName", IssuerName);
						data.putExtra("CardCode", CardCode);
						data.putExtra("AddOREdit", AddOREdit);
						Log.e("tag", cardName + cardNumber+ expiration+IssuerCode+IssuerName+CardCode);
						setResult(1, data);
						AppManager.getAppManager().finishActivity();  
	                }
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
}
