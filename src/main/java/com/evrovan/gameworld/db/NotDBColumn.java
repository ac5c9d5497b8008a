package com.evrovan.gameworld.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**标记不作为数据库字段存取的成员，
 *可参考私有函数isUnField的实现*/
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NotDBColumn {

}
