package com.sap.security.core.server.likey;

import java.util.Properties;

public interface Persistence {

	/*
	 * call first to ensure persistence layer is properly initialized
	 * @returns true iff persistence is initialized correctly
	 */
    boolean init();

	/*
	 * inserts a [key], [value] pair into persistence store
	 * @returns boolean true - if Key insertion was successful
	 */
    boolean insertKey(String key, String value);

	/*
	 * updates a [key], [value] pair in persistence store
	 * @returns boolean true - if Key update was successful
	 */
    boolean updateKey(String key, String value);

    boolean deleteKey(String key);

	/*
	 * retrieve value for given key param
	 * @returns String if getKey was successful
	 */
    String getKey(String key);

	/*
	 * list all keys in a Properties object
	 */
    Properties getKeys();

}
