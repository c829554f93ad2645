/*
 * Plain holder of one user's fields, with a getter and setter for each. Nothing here checks or
 * converts values, and every field starts out null.
 */
package com.od.appscanner.User;

/**
 * Not a RealmObject, so instances are only held in memory.
 */
public class UserBO {
    String id;
    String password;
    String name;
    String contactNo;
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
