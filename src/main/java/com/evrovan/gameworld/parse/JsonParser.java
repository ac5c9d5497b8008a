/*
 * Turns a server response string into a typed object. parse either hands the whole string to Gson
 * with the class a subclass binds as T, or calls customParse, depending on the flag fixed at
 * construction.
 */
package com.evrovan.gameworld.parse;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonParser<T extends Object> implements Parser<T> {
	
	Class<T> entityClass;
	
	/*是否使用默认的解析方式，默认为是
	 * 复杂对象、常规对象自定义解析，结构简单对象默认解析*/
	boolean defaultParse = true;
	
	public JsonParser(boolean defaultParse)
	{
		this.defaultParse = defaultParse;
	}
	
	//默认解析
	public JsonParser()
	{
		this(true);
	}
	
	@SuppressWarnings("unchecked") 		/*去除没有检查的警告*/
	private void setEntityClass() 		/*获得需要生成的实体类*/ 
	{ 
		Type type = this.getClass().getGenericSuperclass(); 
		if (type instanceof ParameterizedType) 
		{ 
			ParameterizedType t = (ParameterizedType) type; 
			// Index 0 is the type a subclass writes in extends JsonParser<...>; if the generic
			// superclass is not parameterized, entityClass stays null.
			entityClass = (Class<T>) t.getActualTypeArguments()[0]; 
		} 
	}

	@Override
	public T parse(String response) {
		
		T t = null;
		if(defaultParse){
			setEntityClass();
			t = new Gson().fromJson(response, entityClass);
		}else{
			t = customParse(response);
		}
		
		return t;
	}
	
	/**
	 * Returns null unless overridden, so a subclass that passes false to the constructor must
	 * override it.
	 */
	public T customParse(String response){return null;}

}
