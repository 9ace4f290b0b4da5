/*
 * Lets the user choose up to three people to text, then opens the messaging app addressed to them
 * with the body passed in the starting intent. People come from three sources: the device's phone
 * contacts, a company passenger list fetched from the server in pages, and a search that merges
 * server hits with local matches. One radio group switches a single list view between the phone
 * list (contact1), the company list (contact2), the search list (contacts) and the chosen people
 * (select_contacts). Tapping a row toggles it in select_contacts, matched by name and phone.
 * Company and search requests keep their own page counters, which load more raises and a failed
 * request lowers; each successful response rebinds the list adapter.
 */
package com.yf.shinetour;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.CheckedContactAdapter;
import com.yf.Common.CustomView.SingleLayoutListView;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PhoneContact;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinyinComparatorContact;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetPassengerListResponse;
import com.yf.Response.LoginResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class NoticeOtherPeopleActivity extends BaseActivity
{
	private SingleLayoutListView sortListView;
	private Button next_bt;
	private CheckedContactAdapter check_contact_adapter;
	/** 拼音的排序类 */
	private CharacterParser characterParser;
	private PinyinComparatorContact pinyinComparator;
	/**
	 * Search-tab list. Each search response rebuilds it from server hits plus local matches, and
	 * the next local filter runs over whatever it holds.
	 */
	private List<PhoneContact> contacts = new ArrayList<PhoneContact>();
	/**
	 * Phone-tab list, read once from the device in setDate.
	 */
	private List<PhoneContact> contact1 = new ArrayList<PhoneContact>();
	/**
	 * Company-tab list, appended page by page by GetPassengerList and cleared only by a refresh on
	 * that tab.
	 */
	private List<PhoneContact> contact2 = new ArrayList<PhoneContact>();
	/**
	 * Server search hits gathered across search pages; a new search or a refresh clears it.
	 */
	private List<PhoneContact> contact3 = new ArrayList<PhoneContact>();

	/**
	 * Chosen recipients, at most three, compared by name and phone. The selected tab shows this
	 * very list.
	 */
	public List<PhoneContact> select_contacts = new ArrayList<PhoneContact>();
	private TextView title_tv;
	private RadioButton passage_search_result_bt, passage_phone_people_bt,
			passage_compy_people_bt, passage_isselected_bt;
	private EditText search_passage_ev;
	private ImageButton title_return_bt;
	private RadioGroup radiogroup;
	private Button search_passage_bt;
	private Intent getintent;
	private String search_text;
	/**
	 * Next page to request for the company list (page_yg) and for the search (page_result).
	 */
	private int page_yg, page_result;
	/**
	 * Rows per page asked of the server by both requests.
	 */
	private static final int pageSize = 50;
	
	/**
	 * Recipients joined by semicolons when sending.
	 */
	private String mobile = "";
	/**
	 * Message body from the starting intent's sms_body extra, or null when the intent has none.
	 */
	private String sms = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_other_people);
		sms = this.getIntent().getStringExtra("sms_body");
		// init must run before setDate, because setDate uses the title and list views that init
		// binds.
		init();
		setDate();
		
		next_bt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				CrashTrail.getInstance().onClickEventEnter(v, NoticeOtherPeopleActivity.class);
				if(select_contacts.size() == 0){
					UiUtil.showToast(NoticeOtherPeopleActivity.this, "通知人为空，请选择通知人");
				}else{
					// Phone numbers are joined in selection order, so 138 and 139 give "138;139".
					// Index 0 overwrites the field, so numbers from an earlier click don't carry
					// over.
					for (int i = 0; i < select_contacts.size(); i++) {
						if(i == 0){
							mobile = select_contacts.get(i).getContactPhone();
						}else{
							mobile = mobile +";"+select_contacts.get(i).getContactPhone();
						}
					}
					Log.e("tag", "mobile::"+mobile);
					// An ACTION_VIEW intent typed vnd.android-dir/mms-sms opens the messaging app
					// with the recipients in "address" and the text in "sms_body".
					Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.putExtra("address", mobile);
	                intent.putExtra("sms_body", sms);
	                intent.setType("vnd.android-dir/mms-sms");
	                NoticeOtherPeopleActivity.this.startActivity(intent);
				}
			}
		});

		title_return_bt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				CrashTrail.getInstance().onClickEventEnter(v, NoticeOtherPeopleActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});

		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						// Only three tabs rebuild the list here. The search-results button has no
						// case, so checking it, as the search button and search responses do,
						// leaves the list alone until GetPassengerResult binds contacts.
						switch (checkedId)
						{
						case R.id.passage_isselected_bt:
						{
							// The selected tab shows select_contacts itself, so tapping a row here
							// removes it from the very list on screen. Paging is off because this
							// list is local.
							search_passage_ev.setText("");
							sortListView.setCanLoadMore(false);
							sortListView.setCanRefresh(false);
							if (select_contacts.size() == 0)
							{
								UiUtil.showToast(
										NoticeOtherPeopleActivity.this,
										"已选0位通知人");
								select_contacts.clear();
							}
							setSortZM(select_contacts);
							check_contact_adapter = new CheckedContactAdapter(
									NoticeOtherPeopleActivity.this,
									NoticeOtherPeopleActivity.this,
									select_contacts);
							sortListView.setAdapter(check_contact_adapter);
						}
							break;

						case R.id.passage_phone_people_bt:
						{
							// The phone tab reuses contact1 as loaded in setDate and has no
							// paging.
							sortListView.setCanLoadMore(false);
							sortListView.setCanRefresh(false);
							check_contact_adapter = new CheckedContactAdapter(
									NoticeOtherPeopleActivity.this,
									NoticeOtherPeopleActivity.this, contact1);
							check_contact_adapter.notifyDataSetChanged();
							sortListView.setAdapter(check_contact_adapter);
							search_passage_ev.setText("");
						}
							break;

						case R.id.passage_compy_people_bt:
						{
							// The company tab is the only tab that enables refresh and load more
							// here, because its data arrives in pages from the server.
							sortListView.setCanLoadMore(true);
							sortListView.setCanRefresh(true);
							check_contact_adapter = new CheckedContactAdapter(
									NoticeOtherPeopleActivity.this,
									NoticeOtherPeopleActivity.this, contact2);
							check_contact_adapter.notifyDataSetChanged();
							sortListView.setAdapter(check_contact_adapter);
							search_passage_ev.setText("");
						}
							break;
						}

					}
				});

		search_passage_bt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				CrashTrail.getInstance().onClickEventEnter(v, NoticeOtherPeopleActivity.class);
				// Blank input only shows a toast; nothing is requested and the current list stays.
				if (search_passage_ev.getText().toString().equals(""))
				{
					UiUtil.showToast(NoticeOtherPeopleActivity.this,
							"输入搜索内容为空！请输入后再次搜索");
				} else
				{
					// a new search starts over, as the search's refresh does: no hits of the one before
					contact3.clear();
					page_result = 1;
					filterData(search_passage_ev.getText() == null ? ""
							: search_passage_ev.getText().toString());
					passage_search_result_bt.setChecked(true);
					// search_text keeps the term for load more, so later pages follow this search
					// even if the box is edited.
					search_text = search_passage_ev.getText().toString();
				}
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				CrashTrail.getInstance().onItemClickEnter(view, position, NoticeOtherPeopleActivity.class);
				// temp records whether the tapped row was already chosen and has just been
				// removed.
				Boolean temp = false;
				// The list's positions run one ahead of the adapter's, so position 1 maps to
				// adapter item 0.
				PhoneContact p = (PhoneContact) check_contact_adapter
						.getItem(position - 1);
				for (int i = 0; i < select_contacts.size(); i++)
				{
					// Rows are matched by both name and phone, so the same name with another
					// number counts as a different person.
					if (select_contacts.get(i).getContactName()
							.equals(p.getContactName())
							&& select_contacts.get(i).getContactPhone()
									.equals(p.getContactPhone()))
					{
						UiUtil.showToast(NoticeOtherPeopleActivity.this,
								"已删除该通知人");
						select_contacts.remove(select_contacts.get(i));
						temp = true;
					}
				}
				// The cap is checked after any removal. With three chosen, tapping a chosen one
				// drops the count to two and adds nothing because temp is set, while tapping a new
				// one shows the dialog. With two chosen, a new one becomes the third.
				if (select_contacts.size() < 3)
				{
					if (temp == false)
					{
						// Contacts without a number can't be texted, so they are refused. Company
						// and search rows with no mobile get "" in the conversions below and end
						// up here.
						if (p.getContactPhone().equals(""))
						{
							UiUtil.showToast(NoticeOtherPeopleActivity.this,
									p.getContactName() + "没有手机号码");
						} else
						{
							select_contacts.add(p);
							UiUtil.showToast(NoticeOtherPeopleActivity.this,
									"已选择" + p.getContactName());
						}
					}
				} else
				{
					UiUtil.showDialog(NoticeOtherPeopleActivity.this, "最多只能选择三名通知人");
				}
				// Runs in every branch so the rows redraw after any change to select_contacts.
				check_contact_adapter.notifyDataSetChanged();
			}
		});

		sortListView
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener()
				{

					@Override
					public void onRefresh()
					{
						Log.e("tag", "onRefresh");
						// A refresh restarts the paged source that is showing from page 1. It
						// clears that source's accumulator first so page 1 isn't appended to old
						// pages. The phone tab has refresh switched off and is not handled.
						if (passage_search_result_bt.isChecked())
						{
							if (search_passage_ev.getText().toString().equals(""))
							{
								UiUtil.showToast(
										NoticeOtherPeopleActivity.this,
										"输入搜索内容为空，请重新输入");
							} else
							{
								contact3.clear();
								page_result = 1;
								search_text = search_passage_ev.getText().toString();
								filterData(search_passage_ev.getText()
										.toString());
							}
						} else if (passage_compy_people_bt.isChecked())
						{
							contact2.clear();
							page_yg = 1;
							try
							{
								GetPassengerList(page_yg);
							} catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					}
				});
		sortListView
				.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener()
				{

					@Override
					public void onLoadMore()
					{
						// Load more sends no request when the phone tab or the selected tab is
						// checked.
						if (passage_search_result_bt.isChecked())
						{
							// The page counter is raised before the request. A failed request
							// lowers it again.
							page_result++;
							filterData(search_text == null ? "" : search_text);
						} else if (passage_compy_people_bt.isChecked())
						{
							page_yg++;
							try
							{
								GetPassengerList(page_yg);
							} catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void init()
	{
		// Binds every view the other methods use; the listeners in onCreate are attached only
		// after this runs.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparatorContact();
		title_tv = (TextView) findViewById(R.id.title_tv);
		passage_search_result_bt = (RadioButton) findViewById(R.id.passage_search_result_bt);
		passage_phone_people_bt = (RadioButton) findViewById(R.id.passage_phone_people_bt);
		passage_compy_people_bt = (RadioButton) findViewById(R.id.passage_compy_people_bt);
		passage_isselected_bt = (RadioButton) findViewById(R.id.passage_isselected_bt);
		radiogroup = (RadioGroup) findViewById(R.id.radio_group);
		search_passage_ev = (EditText) findViewById(R.id.passage_search_edit);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		sortListView = (SingleLayoutListView) findViewById(R.id.passage_list);
		next_bt = (Button) findViewById(R.id.next_bt);
		search_passage_bt = (Button) findViewById(R.id.search_passage_bt);
	}

	public void setDate()
	{
		// Resets both page counters to 1, fills and shows the phone tab from the device contacts,
		// then asks for company page 1. Whether that response is displayed or only stored depends
		// on isFirst. Request-building errors are only printed.
		page_yg = 1;
		page_result = 1;
		title_tv.setText(R.string.title_activity_notice_other_people);
		contact1 = getContact(NoticeOtherPeopleActivity.this);
		check_contact_adapter = new CheckedContactAdapter(
				NoticeOtherPeopleActivity.this, NoticeOtherPeopleActivity.this,
				contact1);
		sortListView.setAdapter(check_contact_adapter);
		setSortZM(contact1);
		check_contact_adapter.notifyDataSetChanged();
		try
		{
			GetPassengerList(page_yg);
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * True until the first successful company response, which reads it to decide whether to rebind
	 * the list.
	 */
	private boolean isFirst = true;

	public boolean isCheckedList(PhoneContact mContent)
	{
		// Returns true at the first selected contact with equal name and phone; an empty selection
		// gives false.
		boolean b = false;
		for (int i = 0; i < select_contacts.size(); i++)
		{
			if (select_contacts.get(i).getContactName()
					.equals(mContent.getContactName())
					&& select_contacts.get(i).getContactPhone()
							.equals(mContent.getContactPhone()))
			{
				b = true;
				break;
			} else
			{
				b = false;
			}
		}
		return b;
	}

	/***
	 * 
	 * 获取通讯录名称手机号码
	 * 
	 */

	public List<PhoneContact> getContact(Activity context)
	{
		// Each row of the phone data table is one number, so a person with two numbers yields two
		// entries. Rows arrive ordered by the provider's sort_key column.
		List<PhoneContact> listMembers = new ArrayList<PhoneContact>();
		Cursor cursor = null;
		try
		{
			// 获取通讯录信息
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String[] projection =
			{ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					"sort_key",
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.NUMBER };
			String sortOrder = "sort_key";
			cursor = context.getContentResolver().query(uri, projection, null,
					null, sortOrder);
			if (cursor.moveToFirst())
			{
				do
				{
					PhoneContact contact = new PhoneContact();
					String contact_phone = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					String name = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					// sort_key is second in the projection, which is why it is read by index 1.
					String sortKey = getSortKey(cursor.getString(1));
					cursor.getInt(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					contact.setContactName(name);
					contact.setSortKey(sortKey);
					contact.setContactPhone(contact_phone);
					// Rows with no display name are skipped.
					if (name != null)
					{
						listMembers.add(contact);
					}
				} while (cursor.moveToNext());
			}

		} catch (Exception e)
		{
			// Any failure, including a null cursor from the query, ends the read and returns the
			// rows gathered so far. The cursor is closed in either case.
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return listMembers;
	}

	private static String getSortKey(String sortKeyString)
	{
		String key;
		// Reduces a sort key to one capital letter A–Z or "#". For example, "zhang" gives "Z",
		// while "3rd", an empty key or null gives "#".
		if (sortKeyString == null || sortKeyString.length() == 0)
		{
			key = "#";
		} else
		{
			key = sortKeyString.substring(0, 1).toUpperCase();
			if (!key.matches("[A-Z]"))
			{
				key = "#";
			}
		}
		return key;
	}

	public List<String> removeDuplicateWithOrder(List<String> b)
	{
		// Keeps the first occurrence of each string in input order; the set rejects repeats. For
		// example, [B, A, B, C] gives [B, A, C].
		Set<String> set = new HashSet<String>();
		List<String> newList = new ArrayList<String>();
		for (Iterator<String> iter = b.iterator(); iter.hasNext();)
		{
			String element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		return newList;
	}

	// 导航条显示
	private String[] sortLetters;

	public void setSortZM(List<PhoneContact> temp)
	{
		// Collects the distinct sort keys of the list, in list order, into sortLetters. Keys A, A,
		// C, # give {A, C, #}. An empty list leaves sortLetters as it was.
		List<String> myb = new ArrayList<String>();
		for (int i = 0; i < temp.size(); i++)
		{
			myb.add(temp.get(i).getSortKey());
		}
		myb = removeDuplicateWithOrder(myb);
		if (myb.size() != 0)
		{
			String[] new_b = new String[myb.size()];
			for (int i = 0; i < myb.size(); i++)
			{
				new_b[i] = myb.get(i);
			}
			sortLetters = new_b;
			Log.e("tag", sortLetters.length + "rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
		}
	}

	/**
	 * 
	 * 为ListView填充数据
	 */

	private List<PhoneContact> filledData(List<PhoneContact> date)
	{
		// Normalizes sort keys in place on the same objects, which are returned in a new list. A
		// key that is already one capital letter stays; anything else, lowercase included, becomes
		// "#".
		List<PhoneContact> mSortList = new ArrayList<PhoneContact>();

		for (int i = 0; i < date.size(); i++)
		{
			PhoneContact sortModel = date.get(i);
			if (date.get(i).getSortKey().matches("[A-Z]"))
			{
				sortModel.setSortKey(date.get(i).getSortKey().toUpperCase());
			} else
			{
				sortModel.setSortKey("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private List<PassengerListInfo> passengerfilledData(
			List<PassengerListInfo> date)
	{
		List<PassengerListInfo> mSortList = new ArrayList<PassengerListInfo>();

		// Sets each passenger's sort letter from its name entries. The entry keyed CN is
		// preferred, converted by characterParser.getSelling and cut to its first character.
		// Otherwise the first EN entry's first character is used, so an EN-only "smith" gives "S".
		for (int i = 0; i < date.size(); i++)
		{
			boolean b = false;
			PassengerListInfo sortModel = date.get(i);
			String sortString = "";
			for (int j = 0; sortModel.getNameDicList() != null && j < sortModel.getNameDicList().size(); j++)
			{
				if (((String) ((Map) sortModel.getNameDicList().get(j)).get("Key")).equals("CN"))
				{
					String pinyin = characterParser.getSelling((String) ((Map) sortModel
							.getNameDicList().get(j)).get("Value"));
					sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
					b = true;
					break;
				}
			}
			// b records that a CN entry was found, so the EN lookup runs only without one. Both
			// branches then apply the same A–Z check, giving "#" to passengers with neither entry
			// or with a non-letter.
			if (b == false)
			{
				for (int j = 0; sortModel.getNameDicList() != null && j < sortModel.getNameDicList().size(); j++)
				{
					if (((String) ((Map) sortModel.getNameDicList().get(j)).get("Key"))
							.equals("EN"))
					{
						String pinyin = (String) ((Map) sortModel.getNameDicList().get(j))
								.get("Value");
						sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
						break;
					}
				}
				if (sortString.matches("[A-Z]"))
				{
					sortModel.setSortLetters(sortString.toUpperCase());
				} else
				{
					sortModel.setSortLetters("#");
				}
			} else
			{
				if (sortString.matches("[A-Z]"))
				{
					sortModel.setSortLetters(sortString.toUpperCase());
				} else
				{
					sortModel.setSortLetters("#");
				}
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * 
	 * 
	 * @param filterStr
	 */

	private void filterData(String filterStr)
	{

		List<PhoneContact> passageList = new ArrayList<PhoneContact>();

		// With an empty filter, the local list is contacts itself, not a copy.
		if (TextUtils.isEmpty(filterStr))
		{

			passageList = contacts;

		} else
		{

			passageList.clear();

			// The local pass runs over what contacts holds: the last merged search result, or
			// nothing after a successful company response. It keeps names that contain the term or
			// whose getSelling form starts with it. The server is then asked for the same term at
			// page_result.
			for (PhoneContact passageModel : contacts)
			{

				String name = passageModel.getContactName();

				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString()))
				{

					passageList.add(passageModel);

				}

			}

		}
		try
		{
			GetPassengerResult(passageList, page_result, filterStr);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void GetPassengerList(int pageIndex) throws JSONException,
			UnsupportedEncodingException
	{
		// Builds the envelope {"request": {...}} from BaseRequest's session and device fields,
		// with an empty passengerName and pageIndex in pages of pageSize, and posts it. The result
		// arrives on the handler below.
		progressdialog.show();
		JSONObject request = new JSONObject();
		LoginResponse response1 = (LoginResponse) ((AppContext) this
				.getApplication()).readObject("0x01");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetPassengerListFirst");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("passengerName", "");
		jsonObject.put("ProductSubType", 1);
		jsonObject.put("pageIndex", pageIndex);
		jsonObject.put("pageSize", pageSize);

		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含有authKey与sessionID，不写入日志
		Log.e("tag", "向服务器发送：GetPassengerListFirst");
		HttpPostUtil.post(this, "GetPassengerListFirst", stringEntity,
				"application/json", new JsonHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse)
					{
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Undoes the load-more increment so the next attempt asks for the same
						// page again. Page 1 is never lowered.
						if (page_yg > 1)
						{
							page_yg--;
						}
						UiUtil.showFailureToast(
								NoticeOtherPeopleActivity.this, progressdialog);
						onRefreshOK(sortListView);
						onLoadMoreOK(sortListView);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						GetPassengerListResponse r = new GetPassengerListResponse();
						try
						{
							r = r.parse(response, NoticeOtherPeopleActivity.this);
							// Only code "10000" changes any data. Other codes still end the
							// refresh and dismiss the dialog below.
							if (r.getCode().toString().equals("10000"))
							{
								((AppContext) getApplication()).saveObject(r,
										"0x12");
								// contacts, the search list, is emptied on every successful
								// company response.
								contacts.clear();
								if (r.getPassengerListInfo() != null)
								{
									List<PassengerListInfo> passageinfos = new ArrayList<PassengerListInfo>();
									passageinfos = r.getPassengerListInfo();
									passageinfos = passengerfilledData(passageinfos);
									Log.e("tag", "乘客列表不为空");
									// Passengers with a null or empty name list are skipped. The
									// shown name is the first entry's Value whatever its key,
									// while the sort letter comes from the CN-first rule in
									// passengerfilledData; a missing mobile becomes "".
									for (int i = 0; i < passageinfos.size(); i++)
									{
										if (passageinfos.get(i)
												.getNameDicList() != null)
										{
											if (passageinfos.get(i)
													.getNameDicList().size() != 0)
											{
												PhoneContact pc = new PhoneContact();
												pc.setContactName((String) ((Map) passageinfos
														.get(i)
														.getNameDicList()
														.get(0)).get("Value"));
												pc.setContactPhone(passageinfos
														.get(i).getMobile() == null ? ""
														: passageinfos.get(i)
																.getMobile());
												pc.setSortKey(passageinfos
														.get(i)
														.getSortLetters());
												contact2.add(pc);
											} else
											{
												continue;
											}
										} else
										{
											continue;
										}
									}
									// The whole accumulated list is normalized and re-sorted with
									// pinyinComparator, so a new page's rows merge into order
									// instead of sitting at the end.
									contact2 = filledData(contact2);
									setSortZM(contact2);
									Collections.sort(contact2,
											pinyinComparator);
								} else
								{
									Log.e("tag", "乘客列表为空");
								}
								// The first company response only fills contact2 while another tab
								// is showing, as the phone tab is at start. Otherwise, and on later
								// responses from refresh or load more, the list is rebound to contact2.
								if (isFirst && !passage_compy_people_bt.isChecked())
								{
									isFirst = false;
								} else
								{
									isFirst = false;
									check_contact_adapter = new CheckedContactAdapter(
											NoticeOtherPeopleActivity.this,
											NoticeOtherPeopleActivity.this,
											contact2);
									sortListView
											.setAdapter(check_contact_adapter);
								}
							}
							onRefreshOK(sortListView);
							onLoadMoreOK(sortListView);
							progressdialog.dismiss();
							// Keeps refresh and load more off if the phone tab is showing when the
							// response lands.
							deleFoot();
						} catch (JsonSyntaxException e)
						{
							e.printStackTrace();
							endLoading();
						} catch (JSONException e)
						{
							e.printStackTrace();
							endLoading();
						} catch (Exception e)
						{
							e.printStackTrace();
							endLoading();
						}
					}
				});
	}

	public void deleFoot()
	{
		// Switches paging off and redraws only while the phone tab is checked; other tabs keep
		// their settings.
		if (passage_phone_people_bt.isChecked())
		{
			sortListView.setCanLoadMore(false);
			sortListView.setCanRefresh(false);
			check_contact_adapter.notifyDataSetChanged();
		}
	}

	public void onRefreshOK(SingleLayoutListView l)
	{
		l.onRefreshComplete();
	}

	public void onLoadMoreOK(SingleLayoutListView l)
	{
		l.onLoadMoreComplete();
	}

	private void endLoading()
	{
		// Ends both list indicators and the dialog. The parse-error paths call it in place of the
		// success tail.
		onRefreshOK(sortListView);
		onLoadMoreOK(sortListView);
		progressdialog.dismiss();
	}

	private static boolean containsContact(List<PhoneContact> list, PhoneContact c)
	{
		// Matches on name and phone with TextUtils.equals, so two null phones count as equal.
		for (PhoneContact p : list)
		{
			if (TextUtils.equals(p.getContactName(), c.getContactName())
					&& TextUtils.equals(p.getContactPhone(), c.getContactPhone()))
			{
				return true;
			}
		}
		return false;
	}

	public List<PassengerListInfo> initMap(List<PassengerListInfo> l)
	{
		// Copies each passenger's fields into a new PassengerListInfo and attaches a map. The
		// map's keys are the name-entry keys up to and including the first CN, each mapped to 0,
		// so keys EN, CN, JP give {EN=0, CN=0}.
		List<PassengerListInfo> pis = new ArrayList<PassengerListInfo>();
		for (int i = 0; i < l.size(); i++)
		{
			PassengerListInfo p = new PassengerListInfo();
			p.setBirthDate(l.get(i).getBirthDate());
			p.setCertificatesDicList(l.get(i).getCertificatesDicList());
			p.setCostCode(l.get(i).getCostCode());
			p.setCostName(l.get(i).getCostName());
			p.setGender(l.get(i).getGender());
			p.setMobile(l.get(i).getMobile());
			p.setName(l.get(i).getName());
			p.setNameDicList(l.get(i).getNameDicList());
			p.setNationality(l.get(i).getNationality());
			p.setPassengerCode(l.get(i).getPassengerCode());
			p.setPassengerDepart(l.get(i).getPassengerDepart());
			p.setPassengerDepName(l.get(i).getPassengerDepName());
			p.setPassengerType(l.get(i).getPassengerType());
			p.setSortLetters(l.get(i).getSortLetters());
			p.setVip(l.get(i).getVip());
			Map<String, Integer> m = new HashMap<String, Integer>();
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++)
			{
				if (((String) ((Map) l.get(i).getNameDicList().get(j)).get("Key")).equals("CN"))
				{
					((Map) m).put(((Map) l.get(i).getNameDicList().get(j)).get("Key"), 0);
					break;
				}
				((Map) m).put(((Map) l.get(i).getNameDicList().get(j)).get("Key"), 0);
			}
			p.setMap(m);
			pis.add(p);

		}
		return pis;
	}

	public void GetPassengerResult(final List<PhoneContact> passageList,
			int pageIndex, final String text) throws JSONException,
			UnsupportedEncodingException
	{
		// Uses the same envelope and endpoint as GetPassengerList, but passengerName carries the
		// search term and pages are counted by page_result.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetPassengerListFirst");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("passengerName", text);
		jsonObject.put("pageIndex", pageIndex);
		jsonObject.put("pageSize", pageSize);
		jsonObject.put("ProductSubType", 1);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含有authKey与sessionID，不写入日志
		Log.e("tag", "向服务器发送：GetPassengerListFirst");
		HttpPostUtil.post(this, "GetPassengerListFirst", stringEntity,
				"application/json", new JsonHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse)
					{
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Undoes the search load-more increment; page 1 stays.
						if (page_result > 1)
						{
							page_result--;
						}
						UiUtil.showFailureToast(
								NoticeOtherPeopleActivity.this, progressdialog);
						onRefreshOK(sortListView);
						onLoadMoreOK(sortListView);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						GetPassengerListResponse r = new GetPassengerListResponse();
						try
						{
							r = r.parse(response, NoticeOtherPeopleActivity.this);
							// The search tab is checked whatever the result code, so any parsed
							// response moves the user to it.
							passage_search_result_bt.setChecked(true);
							if (r.getCode().toString().equals("10000"))
							{
								((AppContext) getApplication()).saveObject(r,
										"0x12");
								if (r.getPassengerListInfo() != null)
								{
									List<PassengerListInfo> passageinfos = new ArrayList<PassengerListInfo>();
									passageinfos = passengerfilledData(r
											.getPassengerListInfo() != null ? r
											.getPassengerListInfo()
											: new ArrayList<PassengerListInfo>());
									Log.e("tag", "乘客列表不为空");
									for (int i = 0; i < passageinfos.size(); i++)
									{
										PhoneContact pc = new PhoneContact();
										// Unlike the company list, passengers without names are
										// kept here, with an empty name.
										if (passageinfos.get(i).getNameDicList() == null
												|| passageinfos.get(i).getNameDicList().size() == 0)
										{
											pc.setContactName("");
											pc.setContactPhone(passageinfos
													.get(i).getMobile() == null ? ""
													: passageinfos.get(i)
															.getMobile());
											pc.setSortKey(passageinfos.get(i)
													.getSortLetters());
										} else
										{
											pc.setContactName((String) ((Map) passageinfos
													.get(i).getNameDicList()
													.get(0)).get("Value"));
											pc.setContactPhone(passageinfos
													.get(i).getMobile() == null ? ""
													: passageinfos.get(i)
															.getMobile());
											pc.setSortKey(passageinfos.get(i)
													.getSortLetters());
										}
										// contact3 collects server search hits across pages and is
										// cleared on a new search or a refresh. contacts is rebuilt every time
										// from the local matches plus all of contact3.
										contact3.add(pc);
									}
									contact3 = filledData(contact3);
									contacts.clear();
									contacts.addAll(contact3);
									// Server hits come first in contacts, then local matches not
									// already among them. For example, server Li/138 with local
									// Li/138 and Wu/139 gives Li and Wu once each before sorting.
									for (PhoneContact local : passageList)
									{
										if (!containsContact(contact3, local))
										{
											contacts.add(local);
										}
									}
									Collections.sort(contacts, pinyinComparator); // 根据a-z进行排序
									setSortZM(contacts);
								} else
								{
									Log.e("tag", "乘客列表为空");
									// With no passenger list in the response, only the local
									// matches are shown.
									contacts.clear();
									contacts.addAll(passageList);

									Collections.sort(contacts, pinyinComparator); // 根据a-z进行排序
									setSortZM(contacts);
								}
								check_contact_adapter = new CheckedContactAdapter(
										NoticeOtherPeopleActivity.this,
										NoticeOtherPeopleActivity.this,
										contacts);
								sortListView.setAdapter(check_contact_adapter);
							}
							onRefreshOK(sortListView);
							onLoadMoreOK(sortListView);
							// Paging is switched on for the search list once a response parses,
							// whatever its code.
							sortListView.setCanLoadMore(true);
							sortListView.setCanRefresh(true);
							progressdialog.dismiss();
						} catch (JsonSyntaxException e)
						{
							e.printStackTrace();
							endLoading();
						} catch (JSONException e)
						{
							e.printStackTrace();
							endLoading();
						} catch (Exception e)
						{
							e.printStackTrace();
							endLoading();
						}

					}
				});
	}

}
