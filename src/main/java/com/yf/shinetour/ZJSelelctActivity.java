/*
 * Lets the user pick one identity certificate for a passenger and returns it to the calling
 * screen. onCreate reads the passenger position, order style and certificate type from the intent.
 * setData loads the stored passenger list from AppContext, using one key for "plane" orders and
 * another for all other styles, and fills the ListView with that passenger's certificates. When
 * the passenger has exactly two names, tapping either name tab switches the certificate group and
 * the nationality. item() takes a row index, copies the chosen certificate, and returns it with
 * result code 500 together with the position, name and nationality. Tapping either header layout
 * just closes the screen.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Adapters.ZJSelectAdater;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PassengerMap;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Instrumented
public class ZJSelelctActivity extends BaseActivity {
    // 乘客列表
    private List<PassengerListInfo> passengerListInfos = new ArrayList<PassengerListInfo>();
    /**
     * Certificates currently shown. The list is replaced whenever the name tab changes, and item()
     * reads from it by row index.
     */
    private List<PsngrCertificates> Value;
    /**
     * Name entries as maps with a "Key" of "CN" or "EN" and a "Value" holding the name text.
     */
    private List<Map<String, String>> names;
    /**
     * Certificate groups whose keys match the name keys, so each name tab selects one group.
     */
    private List<PassengerMap> passengerMaps;
    private ListView lv;
    private ZJSelectAdater adpter;
    private TextView tv1, tv2;
    private View line;
    private String nameStr;
    /**
     * Index into the stored passenger list; it is sent back in the result so the caller knows
     * which passenger was edited.
     */
    private int position;
    private LinearLayout ll1,ll2;
    /**
     * "CN" or "EN" for the selected tab; returned to the caller along with the certificate.
     */
    private String nationality = "";
    private String Order_Style = "";
    private String CertificateType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zj_select);
        Intent in = getIntent();
        position = in.getIntExtra("position", 0);
        // setData calls equals on this value, so the extra must be supplied.
        Order_Style = in.getStringExtra("Order_Style");
        CertificateType = in.getStringExtra("CertificateType");
        init();
        setData();
        setEvent();
    }

    private void init() {
        tv1 = (TextView) findViewById(R.id.zj_cn_name_tv);
        tv2 = (TextView) findViewById(R.id.zj_en_name_tv);
        lv = (ListView) findViewById(R.id.zj_lv);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        line = findViewById(R.id.zj_line);
    }

    private void setData() {
        // Only the exact string "plane" selects the first stored list; any other order style reads
        // the second.
        if (Order_Style.equals("plane")) {
            passengerListInfos = (List<PassengerListInfo>) ((AppContext) getApplication()).readObject("0x54");
        } else {
            passengerListInfos = (List<PassengerListInfo>) ((AppContext) getApplication()).readObject("0x56");
        }
        // position must be a valid index into the stored list; both the certificate groups and the
        // names come from that one passenger.
        passengerMaps = passengerListInfos.get(position).getCertificatesDicList();
        names = passengerListInfos.get(position).getNameDicList();
        // Exactly two names gives switchable CN and EN tabs. Any other count falls to the
        // single-header layout with no tab switching.
        if (names.size() == 2) {
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).get("Key").equals("CN")) {
                    tv1.setText(names.get(i).get("Value"));
                    nameStr = names.get(i).get("Value");
                }
                if (names.get(i).get("Key").equals("EN")) {
                    tv2.setText(names.get(i).get("Value"));
                }
            }
            // The first entry's key sets the initial tab. For names [EN, CN], the loop above first
            // sets nameStr to the CN value, then this branch overrides it with the EN value and
            // highlights tv2.
            if (names.get(0).get("Key").equals("CN")) {
                nationality = "CN";
                tv1.setTextColor(getResources().getColor(R.color.bluer_color));
                tv2.setTextColor(getResources().getColor(R.color.shintour_888888));
            } else {
                nationality = "EN";
                nameStr = names.get(0).get("Value");
                tv2.setTextColor(getResources().getColor(R.color.bluer_color));
                tv1.setTextColor(getResources().getColor(R.color.shintour_888888));
            }
            // 获取证件列表
            for (int i = 0; i < passengerMaps.size(); i++) {
                // Loads the certificate group whose key matches the first name's key; the first
                // match wins.
                if (passengerMaps.get(i).getKey().equals(names.get(0).get("Key"))) {
                    Value = passengerMaps.get(i).getValue();
                    break;
                }
            }
        } else {
            line.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv1.setText("证件");
            tv1.setTextColor(getResources().getColor(R.color.bluer_color));

            // With one name, the first name and the first certificate group are used regardless of
            // their keys.
            nameStr = names.get(0).get("Value");
            // 获取证件列表
            Value = passengerMaps.get(0).getValue();
        }
        adpter = new ZJSelectAdater(Value, ZJSelelctActivity.this, CertificateType);
        lv.setAdapter(adpter);
    }

    private void setEvent() {
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, ZJSelelctActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, ZJSelelctActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ZJSelelctActivity.class);
                // Single-name passengers have no second tab, so a tap here does nothing.
                if (names.size() != 2) {
                    return;
                }
                tv1.setTextColor(getResources().getColor(R.color.bluer_color));
                tv2.setTextColor(getResources().getColor(R.color.shintour_888888));
                for (int i = 0; i < passengerMaps.size(); i++) {
                    if (passengerMaps.get(i).getKey().equals("CN")) {
                        Value = passengerMaps.get(i).getValue();
                        break;
                    }
                }
                nationality = "CN";
                // The returned name becomes whatever text the CN tab shows.
                nameStr = tv1.getText().toString();
                adpter = new ZJSelectAdater(Value, ZJSelelctActivity.this, CertificateType);
                lv.setAdapter(adpter);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ZJSelelctActivity.class);
                tv2.setTextColor(getResources().getColor(R.color.bluer_color));
                tv1.setTextColor(getResources().getColor(R.color.shintour_888888));
                for (int i = 0; i < passengerMaps.size(); i++) {
                    if (passengerMaps.get(i).getKey().equals("EN")) {
                        Value = passengerMaps.get(i).getValue();
                        break;
                    }
                }
                nameStr = tv2.getText().toString();
                nationality = "EN";
                adpter = new ZJSelectAdater(Value, ZJSelelctActivity.this, CertificateType);
                lv.setAdapter(adpter);
            }
        });
    }

    /**
     * Copies five fields of the certificate at row arg2 into a new object, puts it in the result
     * intent with the passenger position, and closes the screen with result code 500.
     */
    public void item(int arg2) {
        PsngrCertificates psngrCertificate = new PsngrCertificates();
        psngrCertificate.setAutoId(Value.get(arg2).getAutoId());
        psngrCertificate.setCertNumber(Value.get(arg2).getCertNumber());
        psngrCertificate.setCertType(Value.get(arg2).getCertType());
        psngrCertificate.setExpiration(Value.get(arg2).getExpiration());
        psngrCertificate.setIsDefault(Value.get(arg2).getIsDefault());
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("psngrCertificate", psngrCertificate);
        intent.putExtra("name", nameStr);
        intent.putExtra("nationality", nationality);
        setResult(500, intent);
        AppManager.getAppManager().finishActivity();
    }

}
