/*
 * Lists the tokens an expression can contain: arithmetic and comparison operators, brackets, the
 * comma, and named functions. Each token has a five-digit code and the text that appears in an
 * expression. Codes are grouped by their first two digits, as the header comment sets out, but
 * they are not contiguous within a group, so 02005, 03000 and 03004 have no constant. No lookup
 * method exists, so finding the constant for a code or a symbol means scanning values() and
 * comparing getCode() or getMessage().
 */
package com.calleto.androidcssrdp.entity;

/************************************************************
 ** @Description: 表达式标记枚举
 ************************************************************/
public enum ExpressionEnum {

   /**
    * code 含义
    *  通用                         00000-00999
    *  数学                         01000-01999
    *  文本                         02000-02999
    *  日期                         03000-03999
    *  逻辑                         04000-04999
    *  数据                         05000-05999
    */
   ADD("00000","+"),                        //00000 +
   SUB("00001", "-"),                       //00001 减法
   MUL("00002", "*"),                       //00002 乘法
   DIV("00003", "/"),                       //00003 除法
   LEFTPAR("00004", "("),                   //00004 左括号
   RIGHTPAR("00005", ")"),                  //00005 右括号
   COMMA("00006", ","),                     //00006 逗号
   /**
    * "<" is a prefix of LESSOREQUAL's "<=", and ">" of ">=", and the shorter ones come first in
    * values(). A tokenizer that takes the first constant whose message starts the input would
    * therefore split "<=" into "<" and "=", so longer symbols must be tried first.
    */
   LESS("00007","<"),                       //00007 小于
   GREATER("00008",">"),                    //00008 大于
   LESSOREQUAL("00009","<="),               //00009 小于等于
   GREATEROREQUAL("00010",">="),            //00010 大于等于
   /**
    * EQUAL is the infix "==" operator in the general group, while EQUALS under 04008 is a named
    * function. They are separate constants with separate codes, and the same holds for NOTREQUAL
    * and NOTEQUALS.
    */
   EQUAL("00011","=="),                     //00011 等于
   NOTREQUAL("00012","!="),                 //00012 不等于
   /**
    * Function names are stored in upper case, so a case-sensitive match against getMessage() finds
    * nothing for input such as "abs".
    */
   ABS("01000","ABS"),                      //01000 绝对值
   AVERAGE("01001","AVERAGE"),              //01001 平均数
   MAX("01002","MAX"),                      //01002 最大值
   MIN("01003","MIN"),                      //01003 最小值
   SUM("01004","SUM"),                      //01004 总和
   ROUND("01005","ROUND"),                  //01005 四舍五入
   CEIL("01006","CEIL"),                    //01006 向上取整
   FLOOR("01007","FLOOR"),                  //01007 向下取整
   PERCENT("01008","PERCENT"),              //01008 百分比
   NEGATIVE("01009","NEGATIVE"),            //01009 负数
   POWER("01010","POWER"),                  //01010 指数
   SQRT("01011","SQRT"),                    //01011 开方
   CONCATENATE("02000","CONCATENATE"),      //02000 拼接字段
   CHAR("02001","CHAR"),                    //02001 ASCII码转字符串
   EXACT("02002","EXACT"),                  //02002 判断是否相等
   GETUSERNAME("02003","GETUSERNAME"),      //02003 获取当前登录人名称
   IP("02004","IP"),                        //02004 获取客户端IP
   LEFT("02006","LEFT"),                    //02006 从左截取固定长度字符
   LEN("02007","LEN"),                      //02007 统计字符长度
   LOWER("02008","LOWER"),                  //02008 大写变小写
   MID("02009","MID"),                      //02009 截取
   REPLACE("02010","REPLACE"),              //02010 替换
   REPT("02011","REPT"),                    //02011 复制次数
   RIGHT("02012","RIGHT"),                  //02012 从右截取固定长度字符
   SEARCH("02013","SEARCH"),                //02013 返回字节数
   SPLIT("02014","SPLIT"),                  //02014 字符截取
   TEXT("02015","TEXT"),                    //02015 数字转文本
   TRIM("02016","TRIM"),                    //02016 去除多余空格
   UPPER("02017","UPPER"),                  //02017 小写变大写
   VALUE("02018","VALUE"),                  //02018 字符转数字
   DATEDELTA("03001","DATEDELTA"),          //03001 日期相差天数
   DAY("03002","DAY"),                      //03002 今日日期天数
   TIMEDIFF("03003","TIMEDIFF"),            //03003 时间相差多少
   HOUR("03005","HOUR"),                    //03005 今日时间小时数
   MINUTE("03007","MINUTE"),                //03007 今日时间分钟数
   MONTH("03008","MONTH"),                  //03008 今日日期月份
   SECOND("03010","SECOND"),                //03010 今日时间秒数
   TODAY("03014","TODAY"),                  //03014 返回当前日期时间
   WEEKNUM("03015","WEEKNUM"),              //03015 今日日期周数
   YEAR("03016","YEAR"),                    //03016 今日日期年份
   FORMATDATE("03017","FORMATDATE"),        //03017 日期转换，根据格式
   DAYOFMONTH("03018","DAYOFMONTH"),        //03018 获取一个月有多少天
   AND("04000","AND"),                      //04000 且
   IF("04002","IF"),                        //04002 判断成立
   OR("04004","OR"),                        //04004 或
   IFS("04007","IFS"),                      //04007 多个判断
   EQUALS("04008","EQUALS"),                //04008 相等判断
   NOTEQUALS("04009","NOTEQUALS"),          //04009 不相等判断
   ISEMPTY("04010","ISEMPTY"),              //04010 判断字符串为空
   MAPX("05000","MAPX"),                    //05000 字段映射
   RECNO("05001","RECNO"),                  //05001 生成流水号
   UUID("05002","UUID");                    //05002 生成uuid


   /**
    * These fields are mutable even though each constant is one shared instance. Calling setCode or
    * setMessage changes the value that every user of that constant sees for the rest of the
    * process.
    */
   private String code;
   private String message;

   ExpressionEnum(String code,String message){
      this.code = code;
      this.message = message;
   }

   public String getCode() {
      return code;
   }

   public void setCode(String code) {
      this.code = code;
   }

   public String getMessage() {
      return message;
   }

   public void setMessage(String message) {
      this.message = message;
   }
}
