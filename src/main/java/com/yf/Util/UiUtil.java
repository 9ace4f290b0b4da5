/*
 * Static helpers shared across the app's screens: toasts and one-button dialogs, input validators
 * built on regular expressions, date arithmetic on "yyyy-MM-dd" and "yyyy-MM-dd HH:mm" strings,
 * and layout and process checks. Three static city lists hold shared state, and setRealCityLists
 * also derives the shorter sparta list. The city and passenger helpers cast the given Context to
 * an Activity whose Application is AppContext, then read cached server responses with readObject
 * under keys such as "0x01", "0x37" or LoginActivity.MR_ZJ. For booking, setUserDefultZJ picks and
 * caches a default certificate, and getEnableName/getEnableZJ and their "1" variants use that
 * cache, or the login's default certificate type, to choose the certificate and the matching CN or
 * EN name.
 */
package com.yf.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.yf.Common.CityCode;
import com.yf.Common.DefultZJ;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.MyCenter.PassagerInfoActivity;
import com.yf.Response.GetCityCodeListResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetTrainStationResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.LoginActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Static fields hold process-wide state, so every screen that reads a list sees the last value any
 * screen set. The progressdialog field here is a different variable from the parameter of
 * showFailureToast.
 */
public class UiUtil {	public static CustomProgressDialog progressdialog;
	/**
	 * Full city list; set only through setRealCityLists, which also rebuilds spartaCityLists from
	 * it.
	 */
	public static ArrayList<CityCode> realCityLists;
	public static ArrayList<CityCode> cityLists;
	/**
	 * Holds at most the first 300 entries of realCityLists, copied when realCityLists is set.
	 */
	public static ArrayList<CityCode> spartaCityLists;
	
	public static ArrayList<CityCode> getSpartaCityLists() {
		return spartaCityLists;
	}

	public static void setSpartaCityLists(ArrayList<CityCode> spartaCityLists) {
		UiUtil.spartaCityLists = spartaCityLists;
	}

	/**
	 * Dismisses the caller's dialog, not the static field of the same name, and only if it is
	 * still showing; then it shows a fixed long network-failure toast.
	 */
	public static void showFailureToast(Context context,CustomProgressDialog progressdialog)
	{
		if(progressdialog!=null&&progressdialog.isShowing())
		{
			progressdialog.dismiss();
		}
		Toast.makeText(context, "网络不给力，请检查网络是否连接", Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context,String info)
	{
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
	
	public static ArrayList<CityCode> getCityLists() {
		return cityLists;
	}

	public static void setCityLists(ArrayList<CityCode> cityLists) {
		UiUtil.cityLists = cityLists;
	}
	public static ArrayList<CityCode> getRealCityLists() {
		return realCityLists;
	}


	/**
	 * A null argument throws at realCityLists.size(), after the field has already been assigned.
	 */
	public static void setRealCityLists(ArrayList<CityCode> realCityLists) {
		UiUtil.realCityLists = realCityLists;
		// subList returns a view backed by the source list, so it is copied into a new ArrayList
		// before being stored; that copy is also what makes the cast on the next line valid. A
		// list of 120 cities yields all 120; one of 500 yields the first 300.
		List<CityCode> sublists = new ArrayList<CityCode>(realCityLists.subList(0, Math.min(300, realCityLists.size()))); 
		setSpartaCityLists((ArrayList<CityCode>) sublists);
	}
	
	/**
	 * Builds a centered, light-themed dialog with a fixed title and confirm label; both the
	 * confirm and the cancel callbacks only dismiss it.
	 */
	public static void showDialog(Context context,String content)
	{
		final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例差旅", "确定");
		builder.content(content);
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		
		final CustomDialog customDialog=builder.build();
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				customDialog.dismiss();
			}
			
			@Override
			public void onCancelClick() {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}
	
	/**
	 * Cabin-class labels used for display; index 0 is the no-restriction option.
	 */
	public static final String[] list_cw={"不限","经济舱","商务舱","头等舱","豪华经济舱"};
	//数组去重
	public static String[] array_unique(String[] Str){  
		List<String> list=new LinkedList<String>();  
		for(int i=0;i<Str.length;i++)  
		{  
			if(!list.contains(Str[i]))  
			{  
				list.add(Str[i]);  
			}  
		}  
		return list.toArray(new String[list.size()]);  
	}
	
	/**
	 * Mutates the given passengers in place and returns the same list. Only passengers with an
	 * empty birthday are touched.
	 */
	public static List<PassengerInfo> hasBirthday(Context context,
			List<PassengerInfo> list_passager) {
		for(int i=0;i<list_passager.size();i++)
		{
			if(list_passager.get(i).getBirthday().equals(""))
			{
				for(int j=0;j<list_passager.get(i).getCertificatesList().size();j++)
				{
					// The first certificate whose type equals 身份证 supplies the birthday; the break
					// stops further certificates from overwriting it. If no such certificate
					// exists, the birthday stays empty.
					if(list_passager.get(i).getCertificatesList().get(j).getCertType().equals("身份证"))
					{
						String temp =UiUtil.getSFZToBirthday(
								list_passager.get(i).getCertificatesList().get(j).getCertNumber()
								);
						list_passager.get(i).setBirthday(temp);
						break;
					}
				}
			}
			else
			{
				list_passager.get(i).getBirthday();
			}
		}
		return list_passager;
	}
	
	 /*正则匹配身份证格式*/
   public static boolean IsSFZ(String str){
       // Checks format only: 18 digits, 15 digits, or 17 digits followed by x or X. There is no
       // checksum or date check. String.matches requires the whole string to match.
       String regx = "[0-9]{17}[xX]",
           reg1 = "[0-9]{15}",
           regex = "[0-9]{18}";
       return str.matches(regex) || str.matches(reg1) || str.matches(regx);
   }
	 /*根据身份证号返回用户出生日期*/	 
	 public static String getSFZToBirthday(String cardID){      
         // Returns "" for null, blank, or any length other than 15 or 18. The length test uses the
         // trimmed value, but substring runs on the untrimmed string.
         StringBuffer tempStr = null;      
         if(cardID != null && cardID.trim().length() > 0){      
             if(cardID.trim().length() == 15){      
                 tempStr = new StringBuffer(cardID.substring(6,12));      
                 // Inserts go from right to left so that earlier indices stay valid. Six digits
                 // YYMMDD become YYMM-DD, then YY-MM-DD, then 19YY-MM-DD.
                 tempStr.insert(4, '-');      
                 tempStr.insert(2, '-');      
                 tempStr.insert(0, "19");      
             }else if(cardID.trim().length() == 18){      
                 tempStr = new StringBuffer(cardID.substring(6,14));      
                 // For 18 digits, the eight characters YYYYMMDD become YYYYMM-DD, then YYYY-MM-DD.
                 tempStr.insert(6, '-');      
                 tempStr.insert(4, '-');      
             }      
         }                
         return tempStr == null ? "" : tempStr.toString();      
   }

	
	/**
	 * The * quantifier lets an empty string count as numeric; any non-digit, including a sign or a
	 * decimal point, fails.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
	
	/**
	 * One or more ASCII letters or digits with nothing else; this is looser than IsSFZ.
	 */
	public static boolean IsIDcard(String str)
	{
	    String regex="^[a-zA-Z0-9]+$";
	    return match(regex, str);
	}
	
	/**
	 * Accepts Latin letters mixed with CJK ideographs in the range 4E00 to 9FA5. Spaces, dots and
	 * digits make it fail.
	 */
	public static boolean IsXingMing(String str)
	{
	    String regex="^[a-zA-Z\u4E00-\u9FA5]+$";
	    return match(regex, str);
	}
	
	/**
	 * matches() needs every character to be in the CJK range, so a single Latin letter fails and
	 * an empty string fails.
	 */
	public static boolean IsHanZi(String str)
	{
		String regex="[\\u4e00-\\u9fa5]+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	/**
	 * Whole-string match of one or more ASCII letters; the trailing $ adds nothing under
	 * matches().
	 */
	public static boolean IsEnglish(String str)
	{
		Pattern pattern = Pattern.compile("[a-zA-Z]+$");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
	
	@SuppressWarnings("deprecation")
	public static void setEditTextInhibitInputSpace(EditText edittext) {  
		  
        // An InputFilter returns "" to drop the inserted text, or null to accept it unchanged.
        // Here only an insertion equal to exactly one space is dropped, so pasted text with spaces
        // inside passes through.
        InputFilter filter = new InputFilter() {  
  
            @Override  
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {  
                if (source.equals(" ")) {
                    return "";  
                }  
                return null;  
            }  
        };  
        // setFilters replaces the whole filter array, so any length limit set earlier on this
        // EditText is removed.
        edittext.setFilters(new InputFilter[] { filter });
          
    }
	
	@SuppressWarnings("deprecation")
	public static void setEditTextInhibitInputSpeChat(EditText edittext) {  
		  
        InputFilter filter = new InputFilter() {  
  
            @Override  
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {  
            	// Character class of ASCII and full-width punctuation and symbols.
            	String speChat="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\u00a5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";
            	Pattern pattern = Pattern.compile(speChat);
        		Matcher matcher = pattern.matcher(source.toString());
        		// find() looks for any one forbidden character, and then the whole inserted chunk
        		// is rejected, not just that character. A paste such as "ab!c" is dropped
        		// entirely.
        		if(matcher.find())
        		{
        			return "";
        		}
                return null;  
            }  
        };  
        edittext.setFilters(new InputFilter[] { filter });
          
    }
	
	public static boolean isEmail(String strEmail) {  
	    // Local part of letters, digits, underscore, hyphen or dot; then either dot-separated
	    // domain labels or a bracketed three-octet numeric prefix; then a final part of 2 to 4
	    // letters or 1 to 3 digits, with an optional closing bracket.
	    String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
	    return match(strPattern, strEmail); 
	}
	
	/**
	 * Uses matches(), so the pattern must cover the entire string, not just a substring.
	 */
	private static boolean match(String regex, String str) {  
	    Pattern pattern = Pattern.compile(regex);
	    Matcher matcher = pattern.matcher(str);
	    return matcher.matches();  
	}
	
	public static boolean isMobile(String str)  
	{  
	    Pattern p = null;  
	    Matcher m = null;
	    // Eleven digits: a leading 1, a second digit from the listed set, then nine more digits.
	    p = Pattern.compile("^[1][3,4,5,8,7][0-9]{9}$"); // 验证手机号  
	    m = p.matcher(str);
	    return m.matches();
	}
	
	
	 /**
     * 是否为座机或者手机
     * 
     * @param phone
     * @return
     */
    public static boolean isPhone(String phone) {  
          
            // Landline with area code: a 0, two or three more digits, a hyphen, then 5 to 10
            // digits.
            Pattern phoneWithAreaCode = Pattern  
                            .compile("^[0][0-9]{2,3}-[0-9]{5,10}$");
          
            Pattern local = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
          
               
            boolean b;
              
            // Length picks the rule. Strings over 9 characters must be an area-code landline or a
            // mobile number; shorter ones must be a local number of 6 to 9 digits not starting
            // with 0. So an 11-digit mobile is accepted, but a 10-digit local number is not.
            if(phone.length() > 9) {  
          
                b = phoneWithAreaCode.matcher(phone).matches() || isMobile(phone);  
          
            } else {  
          
                b = local.matcher(phone).matches();  
          
            }  
          
               
            return b;  
          
    }


	/**
     * 判断是否是CVV
     *
     * @param n
     * @return boolean
     */
    public static boolean isCvvNumber(String n) {
        String Regex;
        // Exactly three ASCII digits; four-digit codes are rejected.
        Regex = "^\\d{3}$";
        Pattern p = Pattern.compile(Regex);

        Matcher m = p.matcher(n);

        return m.matches();
    }
	/**
     * 判断第一个字符串是否包含第二个字符串
     *
     * @param all  全部字符串
     * @param dest 包含的字符串
     * @return boolean
     */
    public static boolean containsString(String all, String dest) {
        boolean flag = false;
        if (all.contains(dest)) {
            flag = true;
        }

        return flag;
    }
    
    /**
     * Compares to the day only and returns true when DATE1 is the same day as DATE2 or earlier.
     */
    public static Boolean compare_date(String DATE1, String DATE2) {
		Log.e("tag","data1"+DATE1+".......data2"+DATE2);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(DATE1);
            dt2 = df.parse(DATE2);
        } catch (ParseException exception) {
        	exception.printStackTrace();
        }
        Boolean b = false;
        if (dt1.getTime() <= dt2.getTime()) {
            System.out.println("dt1 在dt2前");
            b = true;
        } else if (dt1.getTime() > dt2.getTime()) {
            System.out.println("dt1在dt2后");
            b = false;
        }
        return b;
    }
    
    /**
     * Parses both dates at midnight and divides the millisecond gap by 86,400,000, truncating. The
     * result is negative when bdate is earlier, and a parse failure propagates to the caller as
     * ParseException.
     */
    @SuppressWarnings("deprecation")
	public static int daysBetween(String smdate,String bdate) throws ParseException{  
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
        Calendar cal = Calendar.getInstance();    
        cal.setTime(sdf.parse(smdate));    
        long time1 = cal.getTimeInMillis();                 
        cal.setTime(sdf.parse(bdate));    
        long time2 = cal.getTimeInMillis();         
        long between_days=(time2-time1)/(1000*3600*24);  
  
        return Integer.parseInt(String.valueOf(between_days));           
    }   
    
    /**
     * Returns true only when DATE1 is strictly earlier than DATE2 and getDistanceTime reports them
     * at least an hour apart. Either string failing to parse gives false.
     */
    public static Boolean compare_datetime(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(DATE1);
            dt2 = df.parse(DATE2);
            
        } catch (ParseException exception) {
            exception.printStackTrace();
            return false;
        }
        Boolean b = false;
        // When DATE1 is earlier but less than an hour before DATE2, neither branch runs and b
        // stays false. For example, 10:00 against 10:30 gives false, and 10:00 against 11:00 gives
        // true.
        if (dt1.getTime() < dt2.getTime()&&getDistanceTime(DATE1, DATE2)) {
            System.out.println("dt1 在dt2前");
            b = true;
        } else if (dt1.getTime() >= dt2.getTime()) {
            System.out.println("dt1在dt2后");
            b = false;
        }
        
        return b;
    }
    
    /**
     * Returns true when DATE1 is at or after the current minute.
     */
    public static Boolean compare_datetime(String DATE1) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        // Formatting now and parsing it back truncates the current time to the minute, so a DATE1
        // equal to the present minute still counts as not past.
        String today = df.format(new Date());
        try {
            dt1 = df.parse(DATE1);
            dt2 = df.parse(today);
        } catch (ParseException exception) {
            exception.printStackTrace();
            return false;
        }
        Boolean b = false;
        if (dt1.getTime() >= dt2.getTime()) {
            System.out.println("dt1在dt2后");
            b = true;
        }
        return b;
    }
    /**
     * Returns false when the two "yyyy-MM-dd HH:mm" times are less than one hour apart in either
     * direction, and true otherwise. A parse failure leaves every part at zero and so also returns
     * false.
     */
    @SuppressLint("SimpleDateFormat")
	public static boolean getDistanceTime(String str1, String str2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date one,two;
		long day = 0;
		long hour = 0;
		long min = 0;
		long sec = 0;
		try {
			 one = df.parse(str1);
			 two = df.parse(str2);
			long time1 = one.getTime();
			long time2 = two.getTime();
			long diff ;
			// The order of the arguments does not matter, because the gap is taken as an absolute
			// value.
			if(time1<time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
			// Splits the gap into whole days, leftover hours, minutes and seconds. A gap of 1,500
			// minutes gives day 1, hour 1, min 0.
			day = diff / (24 * 60 * 60 * 1000);
			hour = (diff / (60 * 60 * 1000) - day * 24);
			min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			sec = (diff/1000-day*24*60*60-hour*60*60-min*60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.e("tag","两程日期相差：" + day + "天" + hour + "小时" + min + "分" + sec + "秒");
		boolean b = true;
		// min is always below 60 after the split, so this holds exactly when the gap is under one
		// hour: 59 minutes gives false, and 60 minutes gives hour 1 and true.
		if(day==0&&hour==0&&min<60)
		{
			b = false;
		}
		return b;
	}
    /**
     * Dates are parsed at midnight, so whole-day gaps leave hour and min at zero. The result is
     * true when the two dates are more than 20 days apart either way: 21 days gives true and 20
     * gives false. A parse failure gives false.
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isOverDates(String str1, String str2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date one,two;
		long day = 0;
		long hour = 0;
		long min = 0;
		long sec = 0;
		try {
			 one = df.parse(str1);
			 two = df.parse(str2);
			long time1 = one.getTime();
			long time2 = two.getTime();
			long diff ;
			if(time1<time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
			day = diff / (24 * 60 * 60 * 1000);
			hour = (diff / (60 * 60 * 1000) - day * 24);
			min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			sec = (diff/1000-day*24*60*60-hour*60*60-min*60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.e("tag","两程日期相差：" + day + "天" + hour + "小时" + min + "分" + sec + "秒");
		if(min==0&&hour==0&&day>20)
		{
			return true;
		}
		return false;
	}
    
    /**
     * Returns the trimmed localcity when it equals, after trimming, the CN name of an entry in the
     * cached GetCityResponse under "0x02". Otherwise, or when nothing is cached, it returns "" so
     * callers can treat the city as unsupported.
     */
    public static String ShowEffectiveCity(Context mcontext,String localcity)
    {
    	GetCityResponse cityresponse = new GetCityResponse();
		// The object created on the line above is replaced right away; only the cached object is
		// used.
		cityresponse = (GetCityResponse)((AppContext)((Activity)mcontext).getApplication()).readObject("0x02");
    	if(cityresponse!=null)
    	{
    		boolean temp = false;
			for(int i=0;i<cityresponse.getCityList().size();i++)
			{
				if(localcity.toString().trim().equals(cityresponse.getCityList().get(i).getCN().toString().trim()))
				{
					localcity = localcity.toString().trim();
					temp = true;
					break;
				}
				else
				{
					temp = false;
				}
			}
			if(!temp)
			{ 
				localcity="";
			}
    	}
    	else
    	{
    		localcity="";
    		Log.e("tag","aaa");
    	}
    	return localcity;
    }
    
    /**
     * Same check as ShowEffectiveCity, but against station names in the cached
     * GetTrainStationResponse under "0x29".
     */
    public static String ShowEffectiveTrainCity(Context mcontext,String localcity)
    {
    	GetTrainStationResponse cityresponse = new GetTrainStationResponse();
    	cityresponse = (GetTrainStationResponse)((AppContext)((Activity)mcontext).getApplication()).readObject("0x29");
    	if(cityresponse!=null)
    	{
    		boolean temp = false;
			for(int i=0;i<cityresponse.getTrainStationList().size();i++)
			{
				if(localcity.toString().trim().equals(cityresponse.getTrainStationList().get(i).getStationName().toString().trim()))
				{
					localcity = localcity.toString().trim();
					temp = true;
					break;
				}
				else
				{
					temp = false;
				}
			}
			if(!temp)
			{ 
				localcity="";
			}
    	}
    	else
    	{
    		localcity="";
    		Log.e("tag","aaa");
    	}
    	return localcity;
    }
    
    /**
     * Same check against CN names of the cached GetCityCodeListResponse under "0x37", the list
     * that getLocalHotelCityCode also searches.
     */
    public static String ShowEffectiveHotelCity(Context mcontext,String localcity)
    {
    	GetCityCodeListResponse cityresponse = new GetCityCodeListResponse();
		cityresponse = (GetCityCodeListResponse)((AppContext)((Activity)mcontext).getApplication()).readObject("0x37");
    	if(cityresponse!=null)
    	{
    		boolean temp = false;
			for(int i=0;i<cityresponse.getCityCodeList().size();i++)
			{
				if(localcity.toString().trim().equals(cityresponse.getCityCodeList().get(i).getCN().toString().trim()))
				{
					localcity = localcity.toString().trim();
					temp = true;
					break;
				}
				else
				{
					temp = false;
				}
			}
			if(!temp)
			{ 
				localcity="";
			}
    	}
    	else
    	{
    		localcity="";
    		Log.e("tag","aaa");
    	}
    	return localcity;
    }
    
    /**有效证件名称保存
     * @param context
     * @param passengerresponse
     * @return
     */
    public static boolean setUserDefultZJ(Context context,GetPassengerResponse passengerresponse)
    {
    	// Returns whether the user has a usable default certificate. Whenever the result is false,
    	// it shows a dialog whose confirm button opens PassagerInfoActivity. The context must be
    	// an Activity, because its Application is cast to AppContext.
    	boolean hasDefultZJ = false;
    	if(passengerresponse.getAppPassengerInfo()
    			.getCertificatesList()!=null)
    	{
    		LoginResponse loginresponse = new LoginResponse();
    		loginresponse = (LoginResponse)((AppContext)((Activity)context).getApplication()).readObject("0x01");
	    	// With no cached default, the first certificate for which isExpiration returns true is
	    	// cached under MR_ZJ together with the passenger id. Later calls then take the else
	    	// branch below instead of rescanning.
	    	if(!((AppContext)((Activity)context).getApplication()).isExistDataCache(LoginActivity.MR_ZJ))
	    	{
	    		DefultZJ d = new DefultZJ();
	        	for(int i=0;i<passengerresponse.getAppPassengerInfo().getCertificatesList().size();i++)
	        	{
	        		// isExpiration also returns true for a null or empty expiration, so a
	        		// certificate without a date is chosen.
	        		if(UiUtil.isExpiration(passengerresponse.getAppPassengerInfo().getCertificatesList().get(i).getExpiration()))
	        		{
	        			Log.e("tag","rrrrrrrrrrrrr");
	        			//有有效证件
	        			hasDefultZJ=true;
	        			d.setPsngrId(passengerresponse.getAppPassengerInfo().getPsngrId());
	        			d.setZj(passengerresponse.getAppPassengerInfo().getCertificatesList().get(i));
	        			((AppContext)((Activity)context).getApplication()).saveObject(d, LoginActivity.MR_ZJ);
	        			break;
	        		}
	        	}
	        	if(!hasDefultZJ)
	        	{	
	        		Log.e("tag","bbbbbbbbbb");
	        		//无有效证件
	        		CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例差旅", "确定");
		    		builder.content("当前用户无有效证件，请进入个人信息页面进行设置");
		    		builder.negativeText("取消");
		    		builder.darkTheme(false);
		    		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		    		
		    		final CustomDialog customDialog=builder.build();
		    		customDialog.setClickListener(new CustomDialog.ClickListener() {
		    			@Override
		    			public void onConfirmClick() {
		    				customDialog.dismiss();
		    				 Intent t = new Intent(context,PassagerInfoActivity.class);
		    				 context.startActivity(t);
		    			}
		    			
		    			@Override
		    			public void onCancelClick() {
		    				customDialog.dismiss();
		    			}
		    		});
		    		customDialog.show();
	        		
	        	}
	    	}
	    	else
	    	{
	    		DefultZJ dzj = new DefultZJ();
	         	dzj = (DefultZJ)((AppContext)((Activity)context).getApplication()).readObject(LoginActivity.MR_ZJ);
	         	// A cached default counts only when it belongs to the currently logged-in user ID
	         	// and is still in date; otherwise the user is prompted, but the stale cache entry
	         	// stays.
	         	if((dzj.getPsngrId().equals(loginresponse.getUserInfo().getUserID()))
             			&&UiUtil.isExpiration(dzj.getZj().getExpiration()))
             	{
             		hasDefultZJ = true;
             	}
             	else
             	{
             		hasDefultZJ = false;
             	}
	         	Log.e("tag","cccccccccccc");
	         	if(!hasDefultZJ)
	         	{
	         		CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例差旅", "确定");
		    		builder.content("当前用户无有效证件，请进入个人信息页面进行设置");
		    		builder.negativeText("取消");
		    		builder.darkTheme(false);
		    		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		    		
		    		final CustomDialog customDialog=builder.build();
		    		customDialog.setClickListener(new CustomDialog.ClickListener() {
		    			@Override
		    			public void onConfirmClick() {
		    				customDialog.dismiss();
		    				 Intent t = new Intent(context,PassagerInfoActivity.class);
		    				 context.startActivity(t);
		    			}
		    			
		    			@Override
		    			public void onCancelClick() {
		    				customDialog.dismiss();
		    			}
		    		});
		    		customDialog.show();
	         	}
	    	}
    	}
    	else
    	{
    		// A null certificate list from the server goes straight to the prompt, and the method
    		// returns false.
    		Log.e("tag","aaaaaaaaaaaaa");
    		//无有效证件
    		CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例差旅", "确定");
    		builder.content("当前用户无有效证件，请进入个人信息页面进行设置");
    		builder.negativeText("取消");
    		builder.darkTheme(false);
    		builder.titleAlignment(BaseDialog.Alignment.CENTER);
    		
    		final CustomDialog customDialog=builder.build();
    		customDialog.setClickListener(new CustomDialog.ClickListener() {
    			@Override
    			public void onConfirmClick() {
    				customDialog.dismiss();
    				 Intent t = new Intent(context,PassagerInfoActivity.class);
    				 context.startActivity(t);
    			}
    			
    			@Override
    			public void onCancelClick() {
    				customDialog.dismiss();
    			}
    		});
    		customDialog.show();
    	}
    	return hasDefultZJ;
    }
    
    /**
     * Returns the CN name if present, otherwise the EN name, otherwise "". The EN loop runs first
     * and the CN loop then overwrites it, so a list with both yields CN.
     */
    public static String getHotelEnableName(Context mcontext,GetPassengerListInfoResponse userInforesponse)
    {
    	String temp_name="";
    	for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
		{
			if(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key").equals("EN"))
			{
				temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
				break;
			}
		}
    	for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
		{
			if(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key").equals("CN"))
			{
				temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
				break;
			}
		}
    	return temp_name;
    }
    
    /**
     * Picks the name that goes with the certificate the user will book with, falling back to
     * CN-over-EN. It relies on the MR_ZJ cache written by setUserDefultZJ.
     */
    public static String getEnableName(Context mcontext,GetPassengerListInfoResponse userInforesponse)
    {
    	String temp_name="";
    	LoginResponse loginresponse = new LoginResponse();
		loginresponse = (LoginResponse)((AppContext)((Activity)mcontext).getApplication()).readObject("0x01");
		// With no cached default certificate, the name is CN if present, else EN; a null name list
		// only raises a toast and returns "".
		if(!((AppContext)((Activity)mcontext).getApplication()).isExistDataCache(LoginActivity.MR_ZJ))
		{
			if(userInforesponse.getPassengerListInfo().getNameDicList()!=null)
			{
				if(userInforesponse.getPassengerListInfo().getNameDicList().size()!=0)
				{
					//取EN的姓名
					for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
					{
						if(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key").equals("EN"))
						{
							temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
							break;
						}
					}
					//取CN姓名
					for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
					{
						if(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key").equals("CN"))
						{
							temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
							break;
						}
					}
				}
			}
			else
			{
				UiUtil.showToast(mcontext,(loginresponse!=null?loginresponse.getUserInfo().getUserID():"")+"的有效证件为空，请添加或修改证件");
			}
		}
		else
		{
			DefultZJ myzj = new DefultZJ();
			boolean isOkZJ = false;//证件是否有效
			int certIndex = -1;//证件名称在证件列表中的指针
			// readObject may return null even though the cache key exists; that case returns ""
			// with no prompt.
			myzj = (DefultZJ)((AppContext)((Activity)mcontext).getApplication()).readObject(LoginActivity.MR_ZJ);
			if(myzj==null)
			{
				temp_name="";
			}
			else 
			{
				if(userInforesponse.getPassengerListInfo().getCertificatesDicList()!=null)
				{
					// Finds the first certificate group (keyed CN or EN) containing an entry of
					// the cached default's type. certIndex records that group so its key can
					// select the name.
					for(int i=0;i<userInforesponse.getPassengerListInfo().getCertificatesDicList().size();i++)
					{
						for(int j=0;j<userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().size();j++)
						{
							if(myzj.getZj().getCertType().equals(userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().get(j).getCertType()))
							{
								isOkZJ = true;
								certIndex = i;
								Log.e("tag", "当前默认证件属于cn还是en：：："+userInforesponse.getPassengerListInfo().getCertificatesDicList().get(certIndex).getKey());
								break;
							}
						}
						if(isOkZJ){break;};
					}
				}
				if(isOkZJ)
				{
					//根据当前有效默认证件找出对应的姓名str
					for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
					{
						// The name whose Key equals the group key wins. For example, a passport
						// type found under the EN group returns the EN name; if no name has that
						// key, the result stays "".
						if((userInforesponse.getPassengerListInfo().getCertificatesDicList().get(certIndex)).getKey().equals(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key")))
						{
							temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
							break;
						}
					}
				}
				else
				{
					// When the default's type is in no group, the same CN-over-EN fallback
					// applies, and an empty or null name list triggers a dialog.
					if(userInforesponse.getPassengerListInfo().getNameDicList()!=null)
					{
						if(userInforesponse.getPassengerListInfo().getNameDicList().size()!=0)
						{
							for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
							{
								if(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key").equals("EN"))
								{
									temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
									break;
								}
							}
							for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
							{
								if(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key").equals("CN"))
								{
									temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
									break;
								}
							}
						}
						else
						{
							UiUtil.showDialog(mcontext,"当前登录人的信息中姓名列表为空");
						}
					}
					else
					{
						UiUtil.showDialog(mcontext,"当前登录人的信息中姓名列表为空");
					}
					
				}
			}				
		}
    	return temp_name;
    }
    
    /**返回下单有效姓名
     * @param mcontext
     * @param userInforesponse
     * @return String  姓名
     */
    public static String getEnableName1(Context mcontext,GetPassengerListInfoResponse userInforesponse)
    {
    	// Same selection as getEnableName, but the default certificate type comes from the cached
    	// login response under "0x01" instead of the MR_ZJ cache.
    	String temp_name="";
    	LoginResponse loginresponse = new LoginResponse();
		loginresponse = (LoginResponse)((AppContext)((Activity)mcontext).getApplication()).readObject("0x01");
		// A missing login response or an empty default type falls back to CN-over-EN name
		// selection.
		if(loginresponse==null||"".equals(loginresponse.getUserInfo().getDefaultCertificateType()))
		{
			if(userInforesponse.getPassengerListInfo().getNameDicList()!=null)
			{
				if(userInforesponse.getPassengerListInfo().getNameDicList().size()!=0)
				{
					//取EN的姓名
					for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
					{
						if(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key").equals("EN"))
						{
							temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
							break;
						}
					}
					//取CN姓名
					for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
					{
						if(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key").equals("CN"))
						{
							temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
							break;
						}
					}
				}
			}
			else
			{
				UiUtil.showToast(mcontext,(loginresponse!=null?loginresponse.getUserInfo().getUserID():"")+"的有效证件为空，请添加或修改证件");
			}
		}
		else
		{
			boolean isOkZJ = false;//证件是否有效
			int certIndex = -1;//证件名称在证件列表中的指针
			//当前默认证件
			String defaultZJ = loginresponse.getUserInfo().getDefaultCertificateType();
			if(userInforesponse.getPassengerListInfo().getCertificatesDicList()!=null)
			{
				for(int i=0;i<userInforesponse.getPassengerListInfo().getCertificatesDicList().size();i++)
				{
					for(int j=0;j<userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().size();j++)
					{
						// The default type is compared with each certificate's type across all
						// groups; the first group that matches fixes certIndex.
						if(defaultZJ.equals(userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().get(j).getCertType()))
						{
							isOkZJ = true;
							certIndex = i;
							Log.e("tag", "当前默认证件属于cn还是en：：："+userInforesponse.getPassengerListInfo().getCertificatesDicList().get(certIndex).getKey());
							break;
						}
					}
					if(isOkZJ){break;};
				}
			}
			if(isOkZJ)
			{
				//根据当前有效默认证件找出对应的姓名str
				for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
				{
					if((userInforesponse.getPassengerListInfo().getCertificatesDicList().get(certIndex)).getKey().equals(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key")))
					{
						temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
						break;
					}
				}
			}
			else
			{
				if(userInforesponse.getPassengerListInfo().getNameDicList()!=null)
				{
					if(userInforesponse.getPassengerListInfo().getNameDicList().size()!=0)
					{
						for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
						{
							if(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key").equals("EN"))
							{
								temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
								break;
							}
						}
						for(int i=0;i<userInforesponse.getPassengerListInfo().getNameDicList().size();i++)
						{
							if(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key").equals("CN"))
							{
								temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
								break;
							}
						}
					}
					else
					{
						UiUtil.showDialog(mcontext,"当前登录人的信息中姓名列表为空");
					}
				}
				else
				{
					UiUtil.showDialog(mcontext,"当前登录人的信息中姓名列表为空");
				}
				
			}						
		}
    	return temp_name;
    }
    
    /**
     * Returns the certificate to book with. With no MR_ZJ cache, this is the first entry of the
     * first group, or an empty PsngrCertificates if the list is empty or null. It returns null
     * only when the cache key exists but its object reads as null.
     */
    public static PsngrCertificates getEnableZJ(Context mcontext,GetPassengerListInfoResponse userInforesponse)
    {
    	PsngrCertificates pc = new PsngrCertificates();
    	LoginResponse loginresponse = new LoginResponse();
		loginresponse = (LoginResponse)((AppContext)((Activity)mcontext).getApplication()).readObject("0x01");
    	if(!((AppContext)((Activity)mcontext).getApplication()).isExistDataCache(LoginActivity.MR_ZJ))
    	{
    		if(userInforesponse.getPassengerListInfo().getCertificatesDicList()!=null)
    		{
    			if(userInforesponse.getPassengerListInfo().getCertificatesDicList().size()!=0)
    			{
    				// Only the first group and its first entry are looked at; the other groups are
    				// ignored.
    				pc = userInforesponse.getPassengerListInfo().getCertificatesDicList().get(0).getValue().get(0);
    			}
    		}
    		else
    		{
    			UiUtil.showToast(mcontext,(loginresponse!=null?loginresponse.getUserInfo().getUserID():"")+"的有效证件为空，请添加或修改证件");
    		}
    	}
    	else
    	{
    		boolean isOkZJ = false;//证件是否有效
    		DefultZJ myzj = new DefultZJ();
    		myzj = (DefultZJ)((AppContext)((Activity)mcontext).getApplication()).readObject(LoginActivity.MR_ZJ);
			if(myzj==null)
			{
				pc = null;
			}
			else 
			{
				if(userInforesponse.getPassengerListInfo().getCertificatesDicList()!=null)
				{
					for(int i=0;i<userInforesponse.getPassengerListInfo().getCertificatesDicList().size();i++)
					{
						for(int j=0;j<userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().size();j++)
						{
							// The scan only sets a flag. Any group holding the cached default's
							// type makes the cached certificate object itself the result, not the
							// matching list entry.
							if(myzj.getZj().getCertType().equals(userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().get(j).getCertType()))
							{
								isOkZJ = true;
								break;
							}
						}
					}
				}
				else
				{
					UiUtil.showToast(mcontext, "获取旅客证件列表信息为空");
				}
				if(isOkZJ)
				{
					pc = myzj.getZj();
				}
				else
				{
					if(userInforesponse.getPassengerListInfo().getCertificatesDicList()!=null)
					{
						if(userInforesponse.getPassengerListInfo().getCertificatesDicList().size()==0)
						{
							UiUtil.showDialog(mcontext,"当前登录人的有效证件为空，请添加或修改证件");
						}
						else
						{
							// The fallback is the first entry of the first group; an empty list
							// shows a dialog and leaves the empty PsngrCertificates as the result.
							pc = userInforesponse.getPassengerListInfo().getCertificatesDicList().get(0).getValue().get(0);
						}
					}
					else
					{
						UiUtil.showDialog(mcontext,"当前登录人的有效证件为空，请添加或修改证件");
					}
				}
			}
    	}
    	return pc;
    }
    
    /**
     * Like getEnableZJ, but it matches the login response's default certificate type and returns
     * the matching list entry itself. The result is never null: when nothing applies, it is the
     * empty object created at the start.
     */
    public static PsngrCertificates getEnableZJ1(Context mcontext,GetPassengerListInfoResponse userInforesponse)
    {
    	PsngrCertificates pc = new PsngrCertificates();
    	LoginResponse loginresponse = new LoginResponse();
		loginresponse = (LoginResponse)((AppContext)((Activity)mcontext).getApplication()).readObject("0x01");
    	if(loginresponse==null||"".equals(loginresponse.getUserInfo().getDefaultCertificateType()))
    	{
    		if(userInforesponse.getPassengerListInfo().getCertificatesDicList()!=null)
    		{
    			if(userInforesponse.getPassengerListInfo().getCertificatesDicList().size()!=0)
    			{
    				pc = userInforesponse.getPassengerListInfo().getCertificatesDicList().get(0).getValue().get(0);
    			}
    		}
    		else
    		{
    			UiUtil.showToast(mcontext,(loginresponse!=null?loginresponse.getUserInfo().getUserID():"")+"的有效证件为空，请添加或修改证件");
    		}
    	}
    	else
    	{
    		boolean isOkZJ = false;//证件是否有效
			String defaultZJ = loginresponse.getUserInfo().getDefaultCertificateType();
			if(userInforesponse.getPassengerListInfo().getCertificatesDicList()!=null)
			{
				// break leaves only the inner loop, so each group still runs. Within a group the
				// first match is taken, and a match in a later group replaces pc.
				for(int i=0;i<userInforesponse.getPassengerListInfo().getCertificatesDicList().size();i++)
				{
					for(int j=0;j<userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().size();j++)
					{
						if(defaultZJ.equals(userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().get(j).getCertType()))
						{
							isOkZJ = true;
							pc = userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().get(j);
							break;
						}
					}
				}
			}
			else
			{
				UiUtil.showToast(mcontext, "获取旅客证件列表信息为空");
			}
			if(!isOkZJ)
			{
				if(userInforesponse.getPassengerListInfo().getCertificatesDicList()!=null)
				{
					if(userInforesponse.getPassengerListInfo().getCertificatesDicList().size()==0)
					{
						UiUtil.showDialog(mcontext,"当前登录人的有效证件为空，请添加或修改证件");
					}
					else
					{
						pc = userInforesponse.getPassengerListInfo().getCertificatesDicList().get(0).getValue().get(0);
					}
				}
				else
				{
					UiUtil.showDialog(mcontext,"当前登录人的有效证件为空，请添加或修改证件");
				}
			}
    	}
    	return pc;
    }
    
    /*
	 * 重新计算listview高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		// Makes a ListView as tall as all its rows, typically so it can sit inside a scrolling
		// parent without scrolling itself. Without an adapter, the layout is left unchanged.
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs for both axes, so each row reports its
			// natural height. getView is called with no recycled view, so every row is inflated
			// once just to be measured.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers appear only between rows, hence count - 1. Three rows of 50 px with 2 px
		// dividers give 150 + 4 = 154.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 * Returns the code of the first city in the cached "0x37" list whose CN equals cityname
	 * exactly, with no trimming. It returns "" when there is no cache or no match.
	 */
	public static String getLocalHotelCityCode(Context context,String cityname)
	{
		String code = "";
		GetCityCodeListResponse r = new GetCityCodeListResponse();
		if(((AppContext)((Activity)context).getApplication()).isExistDataCache("0x37"))
		{
			r = (GetCityCodeListResponse)((AppContext)((Activity)context).getApplication()).readObject("0x37");
			for(int i=0;i<r.getCityCodeList().size();i++)
			{
				if(cityname.equals(r.getCityCodeList().get(i).getCN()))
				{
					code = r.getCityCodeList().get(i).getCode();
					break;
				}
			}
		}
		return code;
	}
	/*
	 * 日期转视图显示格式
	 */
	public static String dateToView(String date)
	{
		// Expects "yyyy-MM-dd" and keeps the month and day text as is, so leading zeros stay:
		// parts "03" and "05" give "03月05日". A string with fewer than three parts throws.
		String[] s = date.split("-");
		return s[1]+"月"+s[2]+"日";
	}
	/*
	 * 分钟转小时显示格式
	 */
	public static String getMinToHourTime(int min)
	{
		// Integer division and remainder: 135 minutes gives 2小时15分, and 45 gives 0小时45分.
		int hours = min / 60; // 得到小时  
        int minutes = min % 60; // 得到分钟
        return hours+"小时"+minutes+"分";
	}
	/*
	 * 根据日期计算星期
	 */
	public static String dataToWeek(String str)
	{
		// Returns "" for null, empty or unparseable input. Otherwise it passes Date.getDay(), 0
		// for Sunday through 6 for Saturday, to CalendarActivity.getWeek.
		String week = "";
		 if(str!=null&&!str.equals(""))
		 {
			 DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			 Date dt = null;
			 try {
	            dt = df.parse(str);
	        } catch (ParseException exception) {
	        	exception.printStackTrace();
	        }
		    if(dt!=null)
		    	week=CalendarActivity.getWeek(dt.getDay());
		 }
		 return week;
	}
	
	/**
	 * 判断证件已经过期或者有效期未到
	 * @param date
	 * @return	boolean
	 */
	public static boolean isExpiration(String date) //判断当前身份证是否到期或者未到有效期
	{
		// Returns true when the certificate can be used: the expiry date is null, empty, later
		// than now, or today. An unparseable date leaves the result false.
		boolean temp = false;
		if(date==null)
		{
			temp = true;
		}
		else
		{
			if(date.equals(""))
			{
				temp = true;
			}
			else
			{
				try {
					Date nowdate = new Date();//现在日期
					DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date expireDate = sdf.parse(date);
					// The parsed expiry is midnight of that day, so an expiry of today is before
					// now and after() gives false; the comparison of formatted strings below
					// restores true for that case.
					temp = expireDate.after(nowdate);
					String s1 = sdf.format(expireDate).toString();
					String s2 = sdf.format(nowdate).toString();
					Log.e("tag", s1+"==========="+s2);
					if(s1.equals(s2))
					{
						temp = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}	
		return temp;
	}
	
	/**
	 * 获取每组可预定最大的双人间数
	 * @param passlist
	 * @return	int
	 */
	public static int getMinRooms(int passlist)
	{
		// Rooms needed at two people per room, rounded up: 5 passengers give 3 rooms, 4 give 2,
		// and 0 give 0.
		int rooms;
		if((passlist%2)!=0)
		{
			rooms = passlist/2+1;
		}
		else
		{
			rooms = passlist/2;
		}
		return rooms;
	}
	
	/**
	 * Looks at up to 100 running tasks. It returns true if any task's top or base activity belongs
	 * to this package, so a task that is in the background still counts. "activity" is the value
	 * of Context.ACTIVITY_SERVICE.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isRunning(Context context) {  
        ActivityManager am = (ActivityManager) context.getSystemService("activity");  
//      判断程序是否在栈顶  
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);  
        boolean isAppRunning = false;  
        final String MY_PKG_NAME = context.getPackageName();  
        for (ActivityManager.RunningTaskInfo info : list) {  
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {  
                isAppRunning = true;   
                Log.e("tag", info.topActivity.getPackageName()+" info.baseActivity.getPackageName()="+info.baseActivity.getPackageName()+"程序在运行中。。。");
                break;  
            }  
        }  
        return isAppRunning;  
    }
	
	/*
    * 判断app的前后台
    */
   public static boolean isBackground(Context context) {
       // Only the first process whose name equals the package name is checked. Importance
       // IMPORTANCE_BACKGROUND gives true, and any other importance, or no matching process, gives
       // false.
       boolean background = false;
       ActivityManager activityManager = (ActivityManager) context
               .getSystemService(Context.ACTIVITY_SERVICE);
       List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
               .getRunningAppProcesses();
       for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
           if (appProcess.processName.equals(context.getPackageName())) {
               if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                   Log.i("后台", appProcess.processName);
                   background = true;
               } else {
                   Log.i("前台", appProcess.processName);
                   background = false;
               }
               break;
           }
       }
       return background;
   }
   
   	public static String toInt(String s) // 将string转成int
 	{
 		// Returns a String, not an int, by stripping a trailing ".0" or ".00": "12.0" gives "12",
 		// "12.00" gives "12", and "12.5" is unchanged. replace removes every occurrence of the
 		// suffix text, not only the last one.
 		if(s.endsWith(".0"))
 		{
 			s=s.replace(".0", "");
 		}
 		else if(s.endsWith(".00"))
 		{
 			s=s.replace(".00", "");
 		}
 		return s;		
 	}
}
