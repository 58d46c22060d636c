/*
 * Contract for a pair of a name and a value, both read as strings.
 */
package com.brarenia.TeaVaSee.Connection;

public interface NameValuePair
{
	public String getName();    
	public String getValue();
	
}
