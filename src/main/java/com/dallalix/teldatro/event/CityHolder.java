/*
 * Wraps one City, fixed at construction and read back through getCity.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.City;

public class CityHolder {
	
	private City city;
	
	public CityHolder(City city){
		this.city = city;
	}

	public City getCity() {
		return city;
	}

}
