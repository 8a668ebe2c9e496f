package com.valdeza.ehealth.model.db;

import com.valdeza.ehealth.model.entity.Dict;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 字典缓存，存于资讯库
 */
public class DictCache {

    private static final DictCache instance = new DictCache();

    public static DictCache getInstance() {
        return instance;
    }

    /** 无缓存或读取失败时返回 null */
    public ArrayList<Dict> getDictList() {
        try {
            List<Dict> list = DatabaseHelper.getInstance(false).getManager().findAll(Dict.class);
            return list == null ? null : new ArrayList<>(list);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 整表替换 */
    public void setDictList(List<Dict> dictList) {
        try {
            DbManager db = DatabaseHelper.getInstance(false).getManager();
            db.delete(Dict.class);
            if (dictList != null && dictList.size() > 0) {
                db.save(dictList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
