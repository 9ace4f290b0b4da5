/*
 * Read-only pairing of a passenger name with the list of policy entries, typed from the train
 * module, attached to that passenger.
 */
package com.yf.Common;

import com.yf.Module.Trains.Model.Object.TrainOrderDetailPolicy;

import java.util.List;

/**
 * 订单旅客违反的差旅政策
 */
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
