/*
 * Mutable customer record; strings default to empty, tags to null.
 */
package app.model3

data class Customer(var id:String?="",
                    var email:String?="",
                    var firstName:String?="",
                    var lastName:String?="",
                    var customerTags:List<String>?=null)
