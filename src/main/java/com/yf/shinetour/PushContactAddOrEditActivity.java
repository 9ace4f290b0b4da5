/*
 * Lets the user add a new contact to a passenger or edit an existing one, then saves it through
 * the server. onCreate reads the launch extras, setData builds or loads the shared contact `pr`
 * and fills the inputs, and the save button runs checkData then addOrEdit. checkData validates the
 * input and copies the name and phone into `pr`, so it must run before addOrEdit serialises `pr`
 * into the request. Only a server code of "10000" closes the screen.
 */
package com.yf.shinetour;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.yf.Common.PassengerRear;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * PUSHM账号,联系人新增或编辑(由主Activity调起,传递联系人信息和新增或编辑标识)
 */
@Instrumented
public class PushContactAddOrEditActivity extends BaseActivity {

	private ImageButton backImgBtn;
	private TextView titleTv;
	private EditText nameEt;
	private EditText numberEt;
	private Button saveBtn;
	/**
	 * Mode chosen by the caller. Every later branch compares it to "1" (add) or "2" (edit), and
	 * any other value ends the flow.
	 */
	private String type;
	/**
	 * Contact being saved. It is created (add) or taken from the extras (edit) in setData, filled
	 * by checkData and sent by addOrEdit.
	 */
	private PassengerRear pr;
	private String name;
	private String number;
	private Bundle receiveBd;
	/**
	 * Existing contacts of the passenger, used only for the duplicate-phone check. When the extra
	 * is absent, checkData swaps in an empty list so the check passes.
	 */
	private List<PassengerRear> passengerRearList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_contact_add_or_edit);
		AppManager.getAppManager().addActivity(this);		
		// The launching intent must carry extras, since type and the contact list are read from
		// them without a null check.
		receiveBd=getIntent().getExtras();
		type=receiveBd.getString("type");//1:新增联系人;2:编辑联系人
		passengerRearList=(List<PassengerRear>) receiveBd.getSerializable("passengerRearList");
		init();
		setData();
		setEvent();
	}
	private void init(){
		backImgBtn=(ImageButton)findViewById(R.id.title_return_bt);
		titleTv=(TextView)findViewById(R.id.title_tv);
		saveBtn=(Button)findViewById(R.id.push_contact_add_or_edit_save_bt);
		nameEt=(EditText)findViewById(R.id.push_contact_add_or_edit_name_et);
		numberEt=(EditText)findViewById(R.id.push_contact_add_or_edit_number_et);
	}
	/**
	 * 根据传递过来的type判断是操作是新增还是编辑
	 */
	private void setData(){
		if("1".equals(type)){//1:新增联系人;
			titleTv.setText("添加");
			pr=new PassengerRear();
			pr.setPsngrId(receiveBd.getString("psngrId"));
			pr.setId(0);//ID为0表示添加
		}else if("2".equals(type)){//2:编辑联系人;
			titleTv.setText("编辑");
			pr=(PassengerRear)receiveBd.getSerializable("passengerRear");
			// Edit mode needs the "passengerRear" extra; without it there is nothing to edit, so
			// the screen closes.
			if(pr==null){
				UiUtil.showToast(PushContactAddOrEditActivity.this,"数据传递异常");
				AppManager.getAppManager().finishActivity();
				return;
			}
			nameEt.setText(pr.getName());
			numberEt.setText(pr.getTelPhone());
		}else{
			UiUtil.showToast(this,"数据传递异常");
			AppManager.getAppManager().finishActivity();
		}
	}
	private void setEvent(){
		backImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, PushContactAddOrEditActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, PushContactAddOrEditActivity.class);
				// checkData both validates and writes the input into `pr`, so it must succeed
				// before the request is built.
				if(checkData()){
					if("1".equals(type)){//新增联系人
						addOrEdit("add");
					}else if("2".equals(type)){//编辑
						addOrEdit("edit");
					}else{
						UiUtil.showToast(PushContactAddOrEditActivity.this,"操作类型判断失败了，请重试");
						AppManager.getAppManager().finishActivity();
					}
					
				}
			}
		});	
	}
	/**
	 * 新增或编辑联系人
	 * @param addOrEdit 标识("add"或"edit")
	 */
	private void addOrEdit(String addOrEdit){
		// Holds the service name that HttpPostUtil posts to. Add and edit differ only in this name
		// and in `pr`'s id.
		String url=null;
		if("add".equals(addOrEdit)){
			url="AddPassengerRearService";//添加联系人
		}else if("edit".equals(addOrEdit)){
			url="UpdatePassengerRearService";//修改联系人资料
		}else{
			UiUtil.showToast(PushContactAddOrEditActivity.this,"需请求的接口名判断异常");
			AppManager.getAppManager().finishActivity();
			return;
		}
		//请求服务器
		try {
			JSONObject jo=new JSONObject();
			JSONObject data=new JSONObject();
			// Starts from the base fields supplied by getBasicJsonObjectData and adds the contact
			// fields. The result is wrapped under "request", for example
			// {"request":{...,"id":0,"psngrId":...}} for an add.
			JSONObject jbd=Function.getInstance().getBasicJsonObjectData(this);
			jbd.put("id", pr.getId());//编辑和添加一体,「0」为添加;否则为编辑
			jbd.put("psngrId", pr.getPsngrId());//乘客ID
			jbd.put("serviceType", "接待");
			jbd.put("name", pr.getName());
			jbd.put("telPhone", pr.getTelPhone());
			jbd.put("email", "");
			jbd.put("remark", "");
			jbd.put("isUser", 1);
			jo.put("request", jbd);
			StringEntity se=new StringEntity(jo.toString(),"UTF-8");
			Log.e("tag", "传递的参数："+jo.toString());
			// Shown before the asynchronous post; onSuccess dismisses it.
			progressdialog.show();
			HttpPostUtil.post(this, url, se, "application/json", new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					progressdialog.dismiss();
					Log.e("tag", statusCode+"接口URL：UpdatePassengerRearService");
					Log.e("tag", statusCode+"接收到的数据为："+response.toString());				
					try {
						Gson gson=new Gson();
						// The payload sits under the response's "d" key. getCodeShow1 receives the
						// code and description, and only "10000" gives a success toast and
						// finishes the activity.
						BaseResponse br=gson.fromJson(response.getJSONObject("d").toString(), BaseResponse.class);
						String code=br.getCode();
						br.getCodeShow1(code, PushContactAddOrEditActivity.this, br.getDescription());
						if("10000".equals(code)){//操作成功
							if("1".equals(type)){
								UiUtil.showToast(PushContactAddOrEditActivity.this, "添加成功！");
							}else if("2".equals(type)){
								UiUtil.showToast(PushContactAddOrEditActivity.this, "修改成功！");
							}else{
								UiUtil.showToast(PushContactAddOrEditActivity.this, "操作成功！");
							}
							AppManager.getAppManager().finishActivity();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					progressdialog.show();
					UiUtil.showFailureToast(PushContactAddOrEditActivity.this, progressdialog);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when the name is not blank, the number is exactly 11 characters, and no
	 * other listed contact has the same phone. For example, "1381234567" (10 characters) shows the
	 * length toast and returns false.
	 */
	private boolean checkData(){
		boolean b=false;
		name=nameEt.getText().toString();
		number=numberEt.getText().toString();
		if(name==null){
			UiUtil.showToast(PushContactAddOrEditActivity.this, "姓名不能为空");
		}else if("".equals(name.trim())){
			UiUtil.showToast(PushContactAddOrEditActivity.this, "姓名不能为空");
		}else{
			if(number==null){
				UiUtil.showToast(PushContactAddOrEditActivity.this, "手机号码不能为空");
			}else{
				// Only the length is checked, not whether the characters are digits.
				if(number.length()==11){
					pr.setName(name);
					pr.setTelPhone(number);
					if(passengerRearList==null){
						passengerRearList=new ArrayList<PassengerRear>();
					}
					for (int i = 0; i < passengerRearList.size(); i++) {
						boolean b1="2".equals(type);//类型为编辑时
						// When editing, the entry with the same id is the contact itself, so
						// keeping its own phone does not count as a duplicate.
						if(b1&passengerRearList.get(i).getId()==pr.getId()){
							continue;//编辑时跳过正在编辑的联系人本身,不做重复判断
						}
						if(number.equals(passengerRearList.get(i).getTelPhone())){
							String msg="已存在["+pr.getTelPhone()+"]手机号的联系人["+passengerRearList.get(i).getName()+"],请误重复添加!";
							UiUtil.showDialog(PushContactAddOrEditActivity.this, msg);
							// Stops at the first clash, with the dialog naming the existing
							// contact. `pr` already holds the new name and phone at this point.
							return false;
						}
					}
					b=true;
				}else{
					UiUtil.showToast(PushContactAddOrEditActivity.this, "手机号码不足11位,请检查");
				}
			}
		}
		return b;
	}
}
