/*
 * Contract for reading CarType groups from a stream and writing them back out as a string.
 */
package com.calviria.ijiazu.accountmgr.help.cartype;

import java.io.InputStream;
import java.util.List;

public interface ICarTypeParser {

	public List<CarType> parse(InputStream is) throws Exception;
	
	public String serialize(List<CarType> beauties) throws Exception;

	
}
