/*
 * Shows a city picker. City codes come from the application's object cache or, when it has no
 * entry, from a GetCityCodeList POST whose successful response is then cached. Either path sorts
 * the list by pinyin and binds it to the adapter. Typing in the search box re-filters that source
 * list, and the side letter bar scrolls to a section. Tapping a city looks its code up in the last
 * loaded response and returns the name and code as the activity result. Until loading finishes the
 * adapter is null, so the search filter and the section lookup return early.
 */
package com.yf.Hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotalCityAdapter;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.CustomView.SideBar;
import com.yf.Common.Net.BaseRequest;
import com.yf.Response.GetCityCodeListResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinyinComparator;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelCityActivity extends BaseActivity {
	
	/**
	 * Points at the live instance; onDestroy clears it only while it still refers to this
	 * instance, so a newer instance's reference is kept.
	 */
	public static HotelCityActivity staticActivity = null;
	
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private HotalCityAdapter adapter;
    private ClearEditText mClearEditText;
    private TextView title_tv;
    private ImageButton  title_return_bt;
    /**
     * Full pinyin-sorted city list; filterData always filters from this, not from what the adapter
     * currently shows.
     */
    private List<CityCode> SourceDateList;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private List<CityCode> listhot = new ArrayList<CityCode>();
    
    /**
     * Last loaded response, set by either the cache path or the network path; getHotCityCode
     * searches its list, and both paths set it before the adapter exists, so it is loaded by the
     * time a row can be tapped.
     */
    GetCityCodeListResponse r ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotal_city);
		staticActivity = this;
        initViews();
        
        //返回
        title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(HotelCityActivity.this);
			}
		});

        
    }

    @Override
    protected void onDestroy() {
        if (staticActivity == this) {
            staticActivity = null;
        }
        super.onDestroy();
    }

	private void initViews() {
    	title_tv = (TextView) findViewById(R.id.title_tv);
    	title_tv.setText(R.string.title_activity_city);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        dialog = (TextView) findViewById(R.id.dialog);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听  
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

            	// The 热门 label scrolls to the top, then still falls through to the section lookup,
            	// where a -1 result leaves that selection in place.
            	if(s.equals("热门"))	{
            		sortListView.setSelection(0);
            	}
                if (adapter == null) {
                	return;
                }
                // Sections are keyed by the first character of the touched label, e.g. touching
                // "B" scrolls to the first row of the B section.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                	sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code is found again by Chinese name through getHotCityCode; if two entries
                // share a name, the first one in the response supplies the code.
                String result1 = ((CityCode) adapter.getItem(position)).getCN().toString();
                String result2 = getHotCityCode(result1);
                Intent t = new Intent();
            	t.putExtra("city_start", result1);
                t.putExtra("city_start_code", result2);
                Log.e("tag", "code：："+result2);
                // The result is set before finishing so the caller receives it with RESULT_OK.
                setResult(RESULT_OK, t);
            	AppManager.getAppManager().finishActivity(HotelCityActivity.this);
            }
        });
        // Called only after sortListView is bound, because the cache path sets its adapter
        // immediately.
        getCityNames();
        // 根据输入框输入值的改变来过滤搜索  
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表  
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<CityCode> filterDateList = new ArrayList<CityCode>();
        if (adapter == null) {
        	return;
        }

        // An empty query restores the whole source list through updateAllListView instead of the
        // filtered-update path.
        if (TextUtils.isEmpty(filterStr)) {
        	filterDateList = SourceDateList;
            adapter.updateAllListView(filterDateList);
        } else {
            filterDateList.clear();
            for (CityCode sortModel : SourceDateList) {
                String name = sortModel.getCN();
                String py = sortModel.getPY();
                // A city matches if its name contains the query, its computed pinyin starts with
                // it (case-sensitive), or its PY field starts with it ignoring case; e.g. the
                // query "sh" matches a city whose PY begins with "SH".
                if (name.indexOf(filterStr.toString()) != -1 || 
                characterParser.getSelling(name).startsWith(filterStr.toString()) || 
                py.toLowerCase().startsWith(filterStr.toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }

            // 根据a-z进行排序  
            Collections.sort(filterDateList, pinyinComparator);
            adapter.updateListView(filterDateList);
        }
    }
    
	/**
     * 为ListView填充数据
     */
	public void getCityNames() {
		// This cache key is the one GetCityList saves under, so after one successful download
		// later visits skip the network.
		if(((AppContext)getApplication()).isExistDataCache("0x37"))
		{
			SourceDateList = new ArrayList<CityCode>();
			r = new GetCityCodeListResponse();
			// The cached list is copied element by element into a new list, so sorting
			// SourceDateList does not reorder the response's own list.
			r = (GetCityCodeListResponse) ((AppContext)getApplication()).readObject("0x37");
				for(int i=0;i<r.getCityCodeList().size();i++)
				{
					SourceDateList.add(r.getCityCodeList().get(i));
				}

	        Collections.sort(SourceDateList, pinyinComparator);
	        adapter = new HotalCityAdapter(this, SourceDateList);
	        sortListView.setAdapter(adapter);
		}else{
			// Encoding or JSON errors while building the request are only printed, and the list
			// view then gets no adapter.
			try {
				GetCityList();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Posts the request asynchronously; the list appears only when onSuccess binds it, after this
     * method has returned.
     */
    public void GetCityList() throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		// The request type is stored in BaseRequest first because the requestType field below
		// reads it back.
		BaseRequest.setRequestType("GetCityCodeList");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("countryId", "10046");
		// All session fields are nested under a single "request" key in the posted body.
		request.put("request", jsonObject);
		
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + BaseRequest.getRequestType());
		HttpPostUtil.post(this, "GetCityCodeList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// On failure a toast is shown through UiUtil along with the progress
						// dialog, and no list is bound.
						UiUtil.showFailureToast(HotelCityActivity.this, progressdialog);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							r = new GetCityCodeListResponse();
							r = r.parse(response, HotelCityActivity.this);
						} catch (JsonSyntaxException e2) {
							e2.printStackTrace();
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
						// The dialog is dismissed whatever the response code, before the code is
						// checked.
						progressdialog.dismiss();
						// Only code "10000" counts as success; the response is then cached and its
						// list copied, sorted and bound, as in the cache path.
						if(r.getCode().equals("10000")){
							SourceDateList = new ArrayList<CityCode>();
							((AppContext)getApplication()).saveObject(r, "0x37");
								for(int i=0;i<r.getCityCodeList().size();i++)
								{
									SourceDateList.add(r.getCityCodeList().get(i));
								}

					        Collections.sort(SourceDateList, pinyinComparator);
					        adapter = new HotalCityAdapter(HotelCityActivity.this, SourceDateList);
					        sortListView.setAdapter(adapter);
						}
					}
				});
	}
    
	/**
	 * Linear scan of the loaded response by exact Chinese name; returns the first match's code, or
	 * null when no entry matches.
	 */
	public String getHotCityCode(String cn) {
		String result = null;
		for(int i=0;i<r.getCityCodeList().size();i++){
			if(r.getCityCodeList().get(i).getCN().equals(cn)){
				result = r.getCityCodeList().get(i).getCode();
				break;
			}
		}
		return result;
	}
	
}
