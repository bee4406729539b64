/*
 * Holds a map from string keys to lists of Mail under the field data, returned and stored as the
 * same reference.
 */
package com.callaren.common;

import java.util.List;
import java.util.Map;

public class MailC {
   private Map<String,List<Mail>> data;

   public Map<String,List<Mail>> getData() {
	return data;
   }

  public void setData(Map<String,List<Mail>> data) {
	this.data = data;
  }
 
  
 
}
