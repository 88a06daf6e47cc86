/*
 * Fills an entity's public fields from a JSONObject by reflection, matching each field name to a
 * JSON key. Subclasses only declare public fields. parseJson picks a branch by each field's
 * declared type and recurses into nested entities and lists of entities, using getFieldGenericType
 * to find a list's element type. Keys absent from the JSON leave the field's current value in
 * place, and most per-field errors are printed and skipped so the other fields still load.
 */
package vcc.mobilenewsreader.entity;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity {

	/**
	 * Returns the first type argument of a parameterized field, e.g. CategoryEntity for
	 * List<CategoryEntity>; for a raw or non-generic field it returns Boolean.class, which fails
	 * the BaseEntity test in parseJson so that field is skipped.
	 */
	public Class<?> getFieldGenericType(Field field) {
		Class<?> childClass = null;
		if (ParameterizedType.class.isAssignableFrom(field.getGenericType()
				.getClass())) {
			ParameterizedType t = (ParameterizedType) field.getGenericType();
			childClass = (Class<?>) t.getActualTypeArguments()[0];
		} else {
			childClass = (new Boolean(false)).getClass();
		}

		return childClass;

	}

	public void parseJson(JSONObject json){
		if(json == null)
			return;
		// getFields() returns only public fields, inherited ones included, so private or protected
		// fields are never filled.
		Field[] fields = this.getClass().getFields();
		for(Field item : fields){
			try{
				String nameField = item.getName();
				if(nameField.equals("update")){
					System.out.print("");
				}
				Class<?> typeFiled = item.getType();
				if(typeFiled.isArray()){
					if(json.has(nameField)){
						Object valueField;
						// Elements are always read as strings into a String[], which matches array
						// fields such as newsListImage.
						Class elementType = String.class;
						JSONArray jsonArray = json.getJSONArray(nameField);
						int arrayLength = jsonArray.length();
						valueField = Array.newInstance(elementType, arrayLength);
						for(int i = 0; i < arrayLength; i++){
							Array.set(valueField, i, jsonArray.getString(i));
						}
						item.set(this, valueField);
					}
				}
				else if(Collection.class.isAssignableFrom(typeFiled)){
					Class<?> genericType = this.getFieldGenericType(item);
					// This checks that the element type derives from BaseEntity at any depth;
					// List<String> such as listUrl is left untouched.
					if(BaseEntity.class.isAssignableFrom(genericType)){
						if(json.has(nameField)){
							JSONArray jsonArray = json.getJSONArray(nameField);
							int arrayLength = jsonArray.length();
							ArrayList<BaseEntity> array= new ArrayList<BaseEntity>(arrayLength);
							for(int i  = 0;i < arrayLength; i++){
								JSONObject itemJson = jsonArray.getJSONObject(i);
								try {
									// newInstance needs an accessible no-argument constructor; if
									// instantiation fails the list is emptied and the loop stops,
									// so the field gets an empty list rather than a partial one.
									BaseEntity base = (BaseEntity) genericType.newInstance();
									base.parseJson(itemJson);
									array.add(base);
								} catch (InstantiationException e) {
									e.printStackTrace();
									array.clear();
									break;
								}
							}
							// Generics are erased at runtime, so this ArrayList<BaseEntity> can be
							// stored in a List field of any entity subtype.
							item.set(this, array);
						}
					}
				}
				else if(BaseEntity.class.isAssignableFrom(typeFiled)){
					if(json.has(nameField)){
						JSONObject itemJson = json.getJSONObject(nameField);
						try {
							BaseEntity base = (BaseEntity) typeFiled.newInstance();
							base.parseJson(itemJson);
							item.set(this, base);
						} catch (InstantiationException e) {
							e.printStackTrace();
							// Unlike the other failures, this return ends parsing of the whole
							// object, leaving every later field unset.
							return;
						}
					}
				}
				else if(typeFiled.isAssignableFrom(JSONObject.class)){
					if(json.has(nameField)){
						Object valueField = json.getJSONObject(nameField);
						item.set(this, valueField);
					}
				}
				else if(typeFiled.isAssignableFrom(String.class)){
					if(json.has(nameField)){
						String valueField = json.getString(nameField);
						if("null".equals(valueField) || valueField.equals("")){
							valueField = null;
						}
						item.set(this, valueField);
					}
				}
				else if (typeFiled.isAssignableFrom(boolean.class)) {					
					if(json.has(nameField)){
						boolean valueField = json.getBoolean(nameField);
						item.set(this, valueField);
					}
				}
				else if (typeFiled.isAssignableFrom(int.class)) {					
					if(json.has(nameField)){
						int valueField = json.getInt(nameField);
						item.set(this, valueField);
					}
				}
				else if (typeFiled.isAssignableFrom(long.class)) {
					if(json.has(nameField)){
						long valueField = json.getLong(nameField);
						item.set(this, valueField);
					}
				}
				else if (typeFiled.isAssignableFrom(double.class)) {
					if(json.has(nameField)){
						double valueField = json.getDouble(nameField);
						item.set(this, valueField);
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
