/*
 * Base for the persisted, parcelable beans. It holds the shared id and customField columns and
 * writes the id to a parcel first, so subclasses append their own fields after it. saveEntity
 * calls save and then the subclass hook saveRelations inside one ActiveAndroid transaction.
 * Equality and hashing go by id, and a bean whose id is empty equals nothing.
 */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

/**
 * 框架中所有的数据对象的基类。 <br/>
 * 
 * 实现了Parcelable接口 <br/>
 * 
 */
public abstract class BaseBean extends Model implements Parcelable, DBBeanOP{
    /**
     * id字段，保存的时候唯一，冲突时替换
     */
    @Column(name = "_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String id = "";
    
    /**
     * 用户扩展字段
     */
    @Column
    public String customField = "";
    
    public BaseBean() {
    }

    public BaseBean(String id) {
        this.id = id;
    }

    /**
     * Reads only the id. A subclass constructor must call this first so that its own reads line up
     * with the order used by writeToParcel.
     */
    protected BaseBean(Parcel in) {
        id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }
    
    /**
     * 保存实体对象到本地数据库
     */
    public void saveEntity() {
        // save() and saveRelations() run in one transaction, so the bean's row and its related
        // rows are written together, or neither when one of them fails.
        ActiveAndroid.beginTransaction();
        try {
            save();
            saveRelations();
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 保存关联的实体对象到本地数据库
     */
    protected void saveRelations() {}

    protected void onLoaded() {
    }
    
    
    
    @Override
    public boolean equals(Object o) {
        if ((o == null) || TextUtils.isEmpty(id)) {
            return false;
        }
        if (!(o instanceof BaseBean)) return false;
        BaseBean bean = (BaseBean)o;
        if (id.equals(bean.id)) {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(id)) {
            return super.hashCode();
        }
        return id.hashCode();
    }
    

}
