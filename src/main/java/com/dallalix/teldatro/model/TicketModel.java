package com.dallalix.teldatro.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps either a POS ticket (type 0, IposTicket) or a TS ticket (type 1, ListNumberGoodsEx). The
 * constructors store the ticket under the map key equal to type, and the accessors cast the entry
 * by that type.
 */
public class TicketModel implements Serializable {

	private Long		  videoCacheId;
	private String		  videoPath;
	private HashMap<Integer, Object> ticket;
	private Integer		  type;
	private boolean isDownloaded = false;

	public TicketModel(IposTicket ticket) {
		this.ticket = new HashMap<Integer, Object>();
		this.ticket.put(0, ticket);
		this.type = 0;
	}

	public TicketModel(ListNumberGoodsEx ticket) {
		this.ticket = new HashMap<Integer, Object>();
		this.ticket.put(1, ticket);
		this.type = 1;
	}
	
	/**
	 * Any type other than 0 or 1 leaves the map empty, so the switch-based getters return their
	 * defaults.
	 */
	public TicketModel(String json, int type) {
		
		this.ticket = new HashMap<Integer, Object>();
		this.type = type;
		
		switch(this.type){
			case 0:
				this.ticket.put(0, JSON.parseObject(json, IposTicket.class));
			break;
			case 1:
				this.ticket.put(1, JSON.parseObject(json, ListNumberGoodsEx.class));
			break;
			default:
				break;
		}
		
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
	
	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	/**
	 * @return the videoCacheId
	 */
	public Long getVideoCacheId() {
		return videoCacheId;
	}

	/**
	 * @param videoCacheId
	 *            the videoCacheId to set
	 */
	public void setVideoCacheId(Long videoCacheId) {
		this.videoCacheId = videoCacheId;
	}

	public HashMap<Integer, Object> getTicket() {
		return this.ticket;
	}

	/**
	 * Get the shop name, from POS ticket or from TS ticket.
	 */
	public String getShopName() {

		String shopName = "";

		switch (type) {
			case 0:
				shopName = ((IposTicket) ticket.get(0)).getShopName();
			break;
			case 1:
				shopName = ((ListNumberGoodsEx) ticket.get(1)).getDepName();
				break;
			default:
			break;
		}

		return shopName;
	}

	/**
	 * Get the Cashier name
	 */
	public String getCashierName() {

		String cashier = "";

		switch (type) {
			case 0:
				cashier = ((IposTicket) ticket.get(0)).getCashierName();
			break;
			case 1:
				cashier = ((ListNumberGoodsEx) ticket.get(1)).getUserName();
			break;
			default:
			break;
		}

		return cashier;
	}

	/**
	 * Get the Ticket time in specific format
	 */
	public String getTicketTime() {

		String ticketTime = "";

		switch (type) {
			case 0:
				//为POS小票设置
				ticketTime = ((IposTicket) ticket.get(0)).getTicketTimeStr();
			break;
			case 1:
				//为TS小票设置
				ticketTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(((ListNumberGoodsEx) ticket.get(1))
						.getCreateTime());
			break;
			default:
			break;
		}
		
		return ticketTime;
	}

	
	public String getTicketEndTime() {
		
		String endTime = "";
		
		switch (type) {
		case 0:
			// POS tickets have no separate end time, so the start time string is returned.
			endTime = ((IposTicket) ticket.get(0)).getTicketTimeStr();
			break;
		case 1:
			// A missing end time yields "".
			Date d = ((ListNumberGoodsEx) ticket.get(1)).getEndTime();
			if(d!=null){
				endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(((ListNumberGoodsEx) ticket.get(1)).getEndTime());
			}
			break;
		default:
			break;
	}
		
		return endTime;
	}
	
	/**
	 * Get the Ticket ID, for TS is the ticket number in the paper while for POS
	 * is the specific ticket ID in the system
	 */
	public String getTicketNumber() {

		String ticketNumber = "";

		switch (type) {
			case 0:
				ticketNumber = ((IposTicket) ticket.get(0)).getTicketId();
				break;
			case 1:
				ticketNumber = ((ListNumberGoodsEx) ticket.get(1)).getListNum();
				break;
			default:
				break;
		}
		
		
		return ticketNumber;
	}

	/**
	 * Get the depId from ticket
	 */
	public String getDeptId() {

		String deptId = "";

		switch (type) {
			case 0:
				deptId = String.valueOf(((IposTicket) ticket.get(0)).getDepId());
			break;
			case 1:
				deptId = String.valueOf(((ListNumberGoodsEx) ticket.get(1)).getDepId());
			break;
			default:
				break;
		}
		
		return deptId;
	}

	/**
	 * Get the deviceId, which is the video id of the ticket
	 */
	public Integer getDeviceId() {

		Integer deviceId = null;

		switch (type) {
			case 0:
				deviceId = ((IposTicket) ticket.get(0)).getVideoId();
			break;
			case 1:
				deviceId = ((ListNumberGoodsEx)ticket.get(1)).getVideoId();
			break;
		}
		return deviceId;
	}

	/**
	 * Get the ticketId; for TS falls back to the list id when no id is set
	 */
	public Integer getId() {
		
		// Returns -1 for unknown types. A TS ticket without an id falls back to its list id.
		Integer id = -1;

		switch (type) {
			case 0:
				id = ((IposTicket) ticket.get(0)).getId();
			break;
			case 1:
				if(((ListNumberGoodsEx) ticket.get(1)).getId()==null){
					id = ((ListNumberGoodsEx) ticket.get(1)).getListId();
				}else{
					id = ((ListNumberGoodsEx) ticket.get(1)).getId();
				}
				
			break;
			default:
				break;
		}
		

		return id;
	}

	public Integer getVideoId() {

		Integer videoId = null;

		switch (type) {
			case 0:
				videoId = ((IposTicket) ticket.get(0)).getVideoId();
			break;
			case 1:
				videoId = ((ListNumberGoodsEx)ticket.get(1)).getVideoId();
			break;
			default:
				break;
		}
		
		return videoId;
	}

	/**
	 * Get ticket paid money, only available for POS ticket
	 */
	public Double getPaid() {

		// Only POS tickets carry a paid amount. A null received value, and every other type, give
		// 0.
		Double paid = (double) 0;

		switch (type) {
			case 0:
				paid = ((IposTicket) ticket.get(0)).getReceived();
				if (paid == null) {
					paid = (double) 0;
				}
			break;
			default:
			break;
		}
		return paid;
	}
	
	/**
	 * Get the equipmentId from ticket
	 */
	public String getEquitmentId() {
		// Valid only for type 1: key 1 must hold a ListNumberGoodsEx.
		return ((ListNumberGoodsEx) ticket.get(1)).getEquipmentId();
	}

	/**
	 * Same precondition as getEquitmentId: only TS tickets have goods counted here.
	 */
	public Integer getTotalCount() {

		int total = 0;

		for (ListNumberGoods goods : ((ListNumberGoodsEx) ticket.get(1)).getGoods()) {
			// Quantities are parsed as double, but += into an int truncates the running sum at
			// each step. For example, 1.5 then 2 gives 1, then 3.
			total += Double.parseDouble(goods.getGoodsNum());
		}

		return total;
	}

	/**
	 * Getting the goods from POS ticket, need to check hasPosGood before
	 * calling this function
	 */
	public List<IposGoods> getPosGoods() {
		return ((IposTicket) ticket.get(0)).getGoods();
	}
	
	
	/**
	 * Getting the goods from TS ticket
	 */
	public List<ListNumberGoods> getTicketGoods() {
		return ((ListNumberGoodsEx) ticket.get(1)).getGoods();
	}

	/**
	 * Getting the payments from POS ticket, need to check hasPayment before
	 * calling this function
	 */
	public List<IposPayment> getPosPayment() {
		return ((IposTicket) ticket.get(0)).getPayments();
	}

	/**
	 * Check whether there is POS ticket goods
	 */
	public boolean hasPosGood() {
		return type.intValue() == 0 ? true : false;
	}

	/**
	 * Check whether there is POS payment
	 */
	public boolean hasPayment() {
		return type.intValue() == 0 ? true : false;
	}
	
	/**
	 * Get the JSON String from POS ticket or from TS ticket. 
	 */
	public String getJSONString() {
		// Serializes the map entry for the current type.
		return JSON.toJSONString(ticket.get(type));
	}
	
	/**
	 * Equal when both have the same type and the same non-null id. Otherwise, including when a
	 * non-TicketModel argument fails the cast and the exception is caught, it falls back to
	 * identity.
	 */
	@Override
	public boolean equals(Object obj){
		
		try{
			if(this.type!=null && this.type.equals(((TicketModel)obj).getType())
					&& this.getId()!=null && ((TicketModel)obj).getId()!=null
					&& ((TicketModel)obj).getId().intValue() == this.getId().intValue()){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return super.equals(obj);
	}
	
	@Override
	public int hashCode(){
		
		try{
			Integer id = this.getId();
			if(this.type!=null && id!=null){
				return 31 * this.type.hashCode() + id.intValue();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return super.hashCode();
	}
}
