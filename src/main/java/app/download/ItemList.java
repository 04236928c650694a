/*
 * Keeps an untyped list of distinct non-null objects, which subclasses reach through getItems; the
 * list is created on first use. addItem and removeItem return false for null input or any thrown
 * error, and addItem also refuses an item that is already present.
 */
package app.download;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemList {
	
	private List items;
	
	protected synchronized List getItems(){
		if (items == null) items = new ArrayList();
		return items;
	}
	
	public boolean addItem(Object o){
		try{
			if (o == null) return false;
			List items = getItems();
			if ( ! items.contains(o) )
				return items.add(o);
		}catch(Throwable t){}
		return false;
	}
	
	public void clear2(){
		try{
			getItems().clear();
		}catch(Throwable t){}
	}
	
	public boolean removeItem(Object o){
		try{
			if (o == null) return false;
			List items = getItems();
			return items.remove(o);
		}catch(Throwable t){}
		return false;
	}
	
}
