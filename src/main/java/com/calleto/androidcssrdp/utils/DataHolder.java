/*
 * Process-wide singleton that maps string keys to weakly held objects, so data can be passed
 * between screens without being kept alive. getInstance uses double-checked locking on the
 * volatile field. getData returns null both for an unknown key and once the object has been
 * garbage-collected.
 */
package com.calleto.androidcssrdp.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 收缩数据表(UI与数据分离保存起来被收缩的数据表)
 */

public class DataHolder {
    private volatile static DataHolder instance;
    private Map dataList=new HashMap<String,WeakReference>();

    public static DataHolder getInstance(){
        if(instance==null){
            synchronized (DataHolder.class){
                if(instance==null){
                    instance=new DataHolder();
                }
            }
        }
        return instance;
    }


    public Map getDataList() {
        return dataList;
    }

    /**
     * An existing key is replaced. The caller must keep its own strong reference for the value to
     * stay retrievable.
     */
    public void setData(String key,Object data){
        WeakReference<Object> di = new WeakReference<Object>(data);
        dataList.put(key, di);
    }

    public Object getData(String key){
        WeakReference reference =(WeakReference) dataList.get(key);
        LogUtil.i("aa","收缩数据表:key="+key+",reference="+reference);
        if(reference!=null) {
            Object o = reference.get();
            LogUtil.i("aa", "收缩数据表:key=" + key + ",o=" + o);

            return o;
        }
        return null;
    }

}
