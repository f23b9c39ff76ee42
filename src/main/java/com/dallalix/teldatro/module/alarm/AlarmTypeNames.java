/*
 * Maps an integer alarm type code to its localized display name from string resources.
 */
package com.dallalix.teldatro.module.alarm;

import android.content.Context;

import com.dallalix.teldatro.R;

public class AlarmTypeNames
{
	public static String getAlarmTypeName(Context context, int alarmType)
   	{
   		String type;
   		// Codes 1 to 5 each have their own string. Any other code, for example 0 or 6, gets the
   		// generic R.string.other.
   		switch (alarmType)
   		{
   			case 1:
   				type = context.getString(R.string.alarm_type_offline);
   				break;
   			case 2:
   				type = context.getString(R.string.alarm_type_online);
   				break;
   			case 3:
   				type = context.getString(R.string.alarm_type_move);
   				break;
   			case 4:
   				type = context.getString(R.string.alarm_type_channel);
   				break;
   			case 5:
   				type = context.getString(R.string.alarm_type_vacancy);
   				break;
   			default:
   				type = context.getString(R.string.other);
   		}
   		return type;
   	}
}
