package com.velsato.yuejia.demo.tyocrfanyi.base;

/****
 * 应用统一广播消息类
 */
public class MessageEvent {
}
