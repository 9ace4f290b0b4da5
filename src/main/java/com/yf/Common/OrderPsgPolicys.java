package com.yf.Common;

import com.yf.Module.Trains.Model.Object.TrainOrderDetailPolicy;

import java.util.List;

public class OrderPsgPolicys extends Base {

	private static final long serialVersionUID = 1319771035719920470L;
	private String passengerName;
	private List<TrainOrderDetailPolicy> policyList;

	public String getPassengerName() {
		return passengerName;
	}

	public List<TrainOrderDetailPolicy> getPolicyList() {
		return policyList;
	}


}
