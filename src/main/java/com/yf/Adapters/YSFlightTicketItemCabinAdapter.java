/*
 * Supplies one list row per cabin fare of a single flight to the flight listing activity. The
 * constructor's trip number, trip type, style, departure day and saved flight are shared by every
 * row. getView reuses row views through a ViewHolder tag, fills in cabin, price, discount, seats
 * and label marks, and attaches a booking click. That click checks how close the departure day is,
 * asks for confirmation if it is close, and then passes the saved flight, the chosen fare and the
 * style to a new YSFlightTicketItemAdapter's cabinItemOnClick.
 */
package com.yf.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Airplanes.YSFlightTicketListActivity;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Util.DateUtil;
import com.yf.shinetour.R;

import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class YSFlightTicketItemCabinAdapter extends BaseAdapter {

	private YSFlightTicketListActivity context;  	
    private List<FlightPriceInfoList> flightPriceInfoList;
    /**
     * When true, the violation label stays hidden on every row, whatever each fare's violate value
     * is.
     */
    private boolean isYs = false;
    private int tripNum;
    private int tripType;
    private String style;
    /**
     * Departure time text compared against the current time when a row is booked, to decide
     * whether a warning dialog is shown.
     */
    private String day;
    private FlightInfo saveFlightInfo;
    
    public YSFlightTicketItemCabinAdapter(YSFlightTicketListActivity context,List<FlightPriceInfoList> flightPriceInfoList, boolean isYS,int tripNum,int tripType,FlightInfo saveFlightInfo,String style,String day){
        this.context=context;  
        this.flightPriceInfoList=flightPriceInfoList;
        this.isYs=isYS;
        this.tripNum=tripNum;
        this.tripType=tripType;
        this.style=style;
        this.day=day;
        this.saveFlightInfo=saveFlightInfo;
    }
    
	@Override
	public int getCount() {
		return flightPriceInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return flightPriceInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is created on every call, but it is replaced by the tagged one whenever a
		// recycled view arrives.
		ViewHolder viewHolder=new ViewHolder();
        if(convertView==null){  
            // Views are looked up only once per inflated row and cached in the tag, so the else
            // branch relies on every reused row having been built here.
            convertView=LayoutInflater.from(context).inflate(R.layout.item_flightquery_gird, null);    
            viewHolder.cabin_grid=(TextView) convertView.findViewById(R.id.cabin_grid);  
            viewHolder.ticketPrice_grid=(TextView) convertView.findViewById(R.id.ticketPrice_grid);  
            viewHolder.discount_grid=(TextView) convertView.findViewById(R.id.discount_grid);  
            viewHolder.isviolate_iv=(TextView) convertView.findViewById(R.id.isviolate_iv);  
            viewHolder.isProtocolPrice_iv=(TextView) convertView.findViewById(R.id.isProtocolPrice_iv);  
            viewHolder.seatNum_grid=(TextView) convertView.findViewById(R.id.seatNum_grid);  
            viewHolder.xvline_iv=(ImageView) convertView.findViewById(R.id.xvline_iv);  
            viewHolder.flight_ticket_list_item_booking_bt=(Button) convertView.findViewById(R.id.flight_ticket_list_item_booking_bt); 
            convertView.setTag(viewHolder);  
        }else{  
        	viewHolder=(ViewHolder) convertView.getTag();  
        }  
        
        /**
         * 设置默认背景
         * */
        viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);

        FlightPriceInfoList flightPriceInfoOne = flightPriceInfoList.get(position);
        // A null entry is swapped for an empty fare object so the getters below are called on an
        // object rather than on null.
        if(flightPriceInfoOne == null){
        	flightPriceInfoOne = new FlightPriceInfoList();
        }
        viewHolder.cabin_grid.setText(flightPriceInfoOne.getCabin()+"/"+flightPriceInfoOne.getCabinType());
        viewHolder.ticketPrice_grid.setText(flightPriceInfoOne.getTicketPrice().toString());
        
        // The divider is hidden only under the last row, and is set on every call because recycled
        // views keep their previous visibility.
        if(position==flightPriceInfoList.size()-1){
        	viewHolder.xvline_iv.setVisibility(View.GONE);
        }else{
        	viewHolder.xvline_iv.setVisibility(View.VISIBLE);
        }
        
        // The discount is a whole-number string scaled to tenths. For "85": 85*10=850,
        // 850/100.0=8.5, split on the dot gives ["8","5"]. For "100" the result is 10.0, giving
        // ["10","0"]. A non-numeric discount makes parseInt throw.
        String[] discount=((Math.floor(Integer.parseInt(flightPriceInfoOne.getDiscount())*10)/100.0)+"").split("\\.");
        String showDiscount="";
        // A zero fraction is dropped, so 10.0 becomes "10" and 7.0 becomes "7". Other values keep
        // one digit after the point, e.g. "8.5".
        if ("0".equals(discount[1])) {
        	showDiscount = discount[0];
		}else{
			showDiscount=discount[0]+"."+discount[1];
		}
        // "10" means no reduction and is shown as the full-fare label. Any other value gets the
        // discount suffix, e.g. "8.5折".
        viewHolder.discount_grid.setText("10".equals(showDiscount)?"全价":showDiscount+"折");
        viewHolder.seatNum_grid.setText(flightPriceInfoOne.getSeatNum()+"张");
        
        if(flightPriceInfoOne.getIsProtocolPrice()!=0){
        	viewHolder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
        	viewHolder.isProtocolPrice_iv.setText("协");
        }else{
        	viewHolder.isProtocolPrice_iv.setVisibility(View.GONE);
        }
        
        if(!isYs){
        	if(flightPriceInfoOne.getViolate() == 0){
        		viewHolder.isviolate_iv.setVisibility(View.GONE);
        	}
        	else{
        		viewHolder.isviolate_iv.setVisibility(View.VISIBLE);
        	}
        }else{
        	viewHolder.isviolate_iv.setVisibility(View.GONE);
        }
        
        // This compares the text already set above, so a seat number of "A" hides the seat count,
        // while any other value shows it.
        if(viewHolder.seatNum_grid.getText().equals("A张")){
        	viewHolder.seatNum_grid.setVisibility(View.GONE);
        }else{
        	viewHolder.seatNum_grid.setVisibility(View.VISIBLE);
        }
        
        // This runs after the protocol-price check and sets the same label, so its visibility and
        // text are what the row ends up with. Any source other than 0 or 1 shows "代"; sources 0
        // and 1 keep the "协" mark of a protocol price.
        if(flightPriceInfoOne.getPriceSource() != 0 && flightPriceInfoOne.getPriceSource() != 1){
        	viewHolder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
        	viewHolder.isProtocolPrice_iv.setText("代");
        }else{
        	viewHolder.isProtocolPrice_iv.setVisibility(flightPriceInfoOne.getIsProtocolPrice()!=0?View.VISIBLE:View.GONE);
        }
        
      // The listener is replaced on every bind, so a recycled row books the fare at its current
      // position and not the one it showed earlier.
      viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String day1 = DateUtil.sdf2.format(new Date());
				long l = DateUtil.compareTwoTime(day1, day);
				// When the gap between now and day is at most 3600000, booking waits for the user
				// to confirm through a dialog. A larger gap books at once.
				if (l <= 3600000) {
					
					final CustomDialog.Builder tpBuilder = new CustomDialog.Builder(context, "尚途商旅", "继续预订");
					tpBuilder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
					tpBuilder.negativeText("取消");
					tpBuilder.darkTheme(false);
					tpBuilder.titleAlignment(BaseDialog.Alignment.CENTER);
					
					final CustomDialog customDialog = tpBuilder.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							// Confirming runs the same booking call as the else branch, just after
							// the dialog is dismissed.
							YSFlightTicketItemAdapter yfta = new YSFlightTicketItemAdapter(tripType, tripNum, context);
							yfta.cabinItemOnClick(saveFlightInfo,flightPriceInfoList.get(position),style);
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});

					customDialog.show();
					
				}else{
					
					YSFlightTicketItemAdapter yfta = new YSFlightTicketItemAdapter(tripType, tripNum, context);
					yfta.cabinItemOnClick(saveFlightInfo,flightPriceInfoList.get(position),style);
				}
				
			}
		});
        
		return convertView;
	}
	
	   /**
	    * Holds the row's child views so they are found only once per inflated row.
	    */
	   final static class ViewHolder  
	    {  
          TextView cabin_grid;
          TextView ticketPrice_grid;   
          TextView discount_grid;  
          TextView isviolate_iv;
          TextView isProtocolPrice_iv;
          TextView seatNum_grid;
          ImageView xvline_iv;
          Button flight_ticket_list_item_booking_bt;
	    }  

}
