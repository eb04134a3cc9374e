package com.vallaria.bean;

import java.io.Serializable;

/**
 * 腾讯余额数据
 */
public class TencentBalance implements Serializable {
}
