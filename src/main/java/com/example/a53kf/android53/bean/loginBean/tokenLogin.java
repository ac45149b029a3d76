/*
 * Holds the reply to a token login as a tree of plain objects that Gson fills from JSON, with each
 * field name serving as its JSON key. The root wraps server_response, which carries a status_code
 * next to a details object. Details holds the account's scalar settings plus nested objects for
 * module lists, a CDN map, workers and departments. Each method only reads or writes one field, so
 * the fields are the only state and no call order is required.
 */
package com.example.a53kf.android53.bean.loginBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the parsed reply with a single field; Gson ignores by default any other top-level keys
 * in the JSON.
 */
public class tokenLogin {

    /**
     * Stays null when the JSON has no server_response key, so callers must check it before
     * descending.
     */
    private ServerResponseBean server_response;

    public ServerResponseBean getServer_response() {
        return server_response;
    }

    public void setServer_response(ServerResponseBean server_response) {
        this.server_response = server_response;
    }

    /**
     * Static, so Gson can build it without an enclosing tokenLogin instance; every nested class
     * below is static for the same reason.
     */
    public static class ServerResponseBean {

        /**
         * A primitive int, so an absent status_code reads as 0, which cannot be told apart from a
         * 0 the server actually sent.
         */
        private int status_code;
        /**
         * Null when the reply has no details key; a reply with only a status code leaves this
         * unset.
         */
        private DetailsBean details;

        public int getStatus_code() {
            return status_code;
        }

        /**
         * No range check is done here: any int, negative or zero, is stored as given.
         */
        public void setStatus_code(int status_code) {
            this.status_code = status_code;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        /**
         * Flat record for one login. For any key the JSON leaves out, int fields default to 0, and
         * String, object and list fields default to null.
         */
        public static class DetailsBean {

            /**
             * No annotation renames these fields, so each Java name must match its JSON key
             * exactly; renaming one silently leaves it at its default after parsing.
             */
            private int id6d;
            private String worker_id;
            private String name;
            /**
             * Flag-like fields such as is_super, is_admin, new_is_admin and is_stop are plain
             * ints; an absent key reads as 0, the same as a sent 0.
             */
            private int is_super;
            private int member_grade;
            private int company_id;
            private String company_name;
            private String company_email;
            private int srvid;
            private String token;
            private String arg;
            private String alias;
            private String code;
            private String host;
            private String type;
            private String cloud_host;
            private String cloud_host_new;
            /**
             * The cloud host HTTP and TCP ports are Strings, while CdnMapBean holds its ports as
             * int, so code that combines them must convert one side.
             */
            private String cloud_host_http_port;
            private String cloud_host_tcp_port;
            private String email;
            private String account;
            private String qrCodeLogin;
            private String back_server;
            private String primaty_server;
            private String guest_view;
            /**
             * The import and total counts are stored as received, with no relation between them
             * enforced in this class.
             */
            private int import_num_after;
            private int total_num_after;
            private int import_num_sell;
            private int total_num_sell;
            private String to_guest_name;
            private String to_guest_head_url;
            private String header_url;
            private int super_admin_id6d;
            private String admin_name;
            private int is_admin;
            private int new_is_admin;
            private String group_id;
            /**
             * Each key inside this object maps to a list of strings; see AllWorkerModuleBean for
             * how absent keys behave.
             */
            private AllWorkerModuleBean all_worker_module;
            /**
             * The leading and trailing underscores are part of the JSON key, and the accessors
             * get_module_ and set_module_ keep the same spelling.
             */
            private ModuleBean _module_;
            private CdnMapBean cdnMap;
            private String device_id;
            private String accHttp;
            private String real_domain;
            private String admin_phone;//主账号电话
            /**
             * These three lists are null, not empty, when their keys are absent, so check for null
             * before iterating.
             */
            private List<AllWorkerBean> all_worker;
            private List<AllDeptBean> all_dept;
            private List<String> ip;
            private int is_stop;
            private String facilitator_id;

            public String getDevice_id() {
                return device_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public String getAccHttp() {
                return accHttp;
            }

            public void setAccHttp(String accHttp) {
                this.accHttp = accHttp;
            }

            public String getQrCodeLogin() {
                return qrCodeLogin;
            }

            public void setQrCodeLogin(String qrCodeLogin) {
                this.qrCodeLogin = qrCodeLogin;
            }

            public String getFacilitator_id() {
                return facilitator_id;
            }

            public void setFacilitator_id(String facilitator_id) {
                this.facilitator_id = facilitator_id;
            }

            public int getCompany_id() {
                return company_id;
            }

            public String getCloud_host_new() {
                return cloud_host_new;
            }

            public void setCloud_host_new(String cloud_host_new) {
                this.cloud_host_new = cloud_host_new;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public int getSrvid() {
                return srvid;
            }

            public void setSrvid(int srvid) {
                this.srvid = srvid;
            }

            public int getTotal_num_sell() {
                return total_num_sell;
            }

            public void setTotal_num_sell(int total_num_sell) {
                this.total_num_sell = total_num_sell;
            }

            public int getId6d() {
                return id6d;
            }

            public void setId6d(int id6d) {
                this.id6d = id6d;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getImport_num_sell() {
                return import_num_sell;
            }

            public void setImport_num_sell(int import_num_sell) {
                this.import_num_sell = import_num_sell;
            }

            public String getCloud_host_tcp_port() {
                return cloud_host_tcp_port;
            }

            public void setCloud_host_tcp_port(String cloud_host_tcp_port) {
                this.cloud_host_tcp_port = cloud_host_tcp_port;
            }

            public CdnMapBean getCdnMap() {
                return cdnMap;
            }

            public void setCdnMap(CdnMapBean cdnMap) {
                this.cdnMap = cdnMap;
            }

            public String getArg() {
                return arg;
            }

            public void setArg(String arg) {
                this.arg = arg;
            }

            public String getCloud_host() {
                return cloud_host;
            }

            public void setCloud_host(String cloud_host) {
                this.cloud_host = cloud_host;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getIs_super() {
                return is_super;
            }

            public void setIs_super(int is_super) {
                this.is_super = is_super;
            }

            public AllWorkerModuleBean getAll_worker_module() {
                return all_worker_module;
            }

            public void setAll_worker_module(AllWorkerModuleBean all_worker_module) {
                this.all_worker_module = all_worker_module;
            }

            /**
             * Gson binds to the field, not to this getter, so the accessor's name has no effect on
             * parsing.
             */
            public ModuleBean get_module_() {
                return _module_;
            }

            public void set_module_(ModuleBean _module_) {
                this._module_ = _module_;
            }

            public String getCloud_host_http_port() {
                return cloud_host_http_port;
            }

            public void setCloud_host_http_port(String cloud_host_http_port) {
                this.cloud_host_http_port = cloud_host_http_port;
            }

            public String getAdmin_phone() {
                return admin_phone;
            }

            public void setAdmin_phone(String admin_phone) {
                this.admin_phone = admin_phone;
            }

            public String getReal_domain() {
                return real_domain;
            }

            public void setReal_domain(String real_domain) {
                this.real_domain = real_domain;
            }

            public int getMember_grade() {
                return member_grade;
            }

            public void setMember_grade(int member_grade) {
                this.member_grade = member_grade;
            }

            public String getHeader_url() {
                return header_url;
            }

            public void setHeader_url(String header_url) {
                this.header_url = header_url;
            }

            public String getHost() {
                return host;
            }

            public void setHost(String host) {
                this.host = host;
            }

            public String getCompany_email() {
                return company_email;
            }

            public void setCompany_email(String company_email) {
                this.company_email = company_email;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getGroup_id() {
                return group_id;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public int getNew_is_admin() {
                return new_is_admin;
            }

            public void setNew_is_admin(int new_is_admin) {
                this.new_is_admin = new_is_admin;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getAdmin_name() {
                return admin_name;
            }

            public void setAdmin_name(String admin_name) {
                this.admin_name = admin_name;
            }

            public int getSuper_admin_id6d() {
                return super_admin_id6d;
            }

            public void setSuper_admin_id6d(int super_admin_id6d) {
                this.super_admin_id6d = super_admin_id6d;
            }

            public String getTo_guest_head_url() {
                return to_guest_head_url;
            }

            public void setTo_guest_head_url(String to_guest_head_url) {
                this.to_guest_head_url = to_guest_head_url;
            }

            public String getGuest_view() {
                return guest_view;
            }

            public void setGuest_view(String guest_view) {
                this.guest_view = guest_view;
            }

            public int getIs_admin() {
                return is_admin;
            }

            public void setIs_admin(int is_admin) {
                this.is_admin = is_admin;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public int getImport_num_after() {
                return import_num_after;
            }

            public void setImport_num_after(int import_num_after) {
                this.import_num_after = import_num_after;
            }

            public int getIs_stop() {
                return is_stop;
            }

            public void setIs_stop(int is_stop) {
                this.is_stop = is_stop;
            }

            public String getTo_guest_name() {
                return to_guest_name;
            }

            public void setTo_guest_name(String to_guest_name) {
                this.to_guest_name = to_guest_name;
            }

            public String getWorker_id() {
                return worker_id;
            }

            public void setWorker_id(String worker_id) {
                this.worker_id = worker_id;
            }

            public String getBack_server() {
                return back_server;
            }

            public void setBack_server(String back_server) {
                this.back_server = back_server;
            }

            public String getPrimaty_server() {
                return primaty_server;
            }

            public void setPrimaty_server(String primaty_server) {
                this.primaty_server = primaty_server;
            }

            public int getTotal_num_after() {
                return total_num_after;
            }

            public void setTotal_num_after(int total_num_after) {
                this.total_num_after = total_num_after;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made through it show in this
             * bean.
             */
            public List<AllWorkerBean> getAll_worker() {
                return all_worker;
            }

            public void setAll_worker(List<AllWorkerBean> all_worker) {
                this.all_worker = all_worker;
            }

            public List<AllDeptBean> getAll_dept() {
                return all_dept;
            }

            public void setAll_dept(List<AllDeptBean> all_dept) {
                this.all_dept = all_dept;
            }

            public List<String> getIp() {
                return ip;
            }

            /**
             * Stores the caller's list by reference without copying; later changes to that list
             * show through getIp.
             */
            public void setIp(List<String> ip) {
                this.ip = ip;
            }

            /**
             * Maps each JSON key to a list of strings, and a key missing from the reply leaves its
             * list null. Only the 10g_gx list needs an explicit key name.
             */
            public static class AllWorkerModuleBean {
                private List<String> call_seate;
                private List<String> cloud_gth;
                private List<String> kefu;
                private List<String> groupxt;
                private List<String> zcb;
                /**
                 * A Java identifier cannot start with a digit, so the field gets a prefixed name,
                 * and this annotation binds it back to the JSON key 10g_gx.
                 */
                @SerializedName("10g_gx")
                private List<String> _$10g_gx;
                private List<String> kf_space;
                private List<String> inner;

                public List<String> getCloud_gth() {
                    return cloud_gth;
                }

                public void setCloud_gth(List<String> cloud_gth) {
                    this.cloud_gth = cloud_gth;
                }

                public List<String> getKefu() {
                    return kefu;
                }

                public void setKefu(List<String> kefu) {
                    this.kefu = kefu;
                }

                public List<String> getGroupxt() {
                    return groupxt;
                }

                public void setGroupxt(List<String> groupxt) {
                    this.groupxt = groupxt;
                }

                public List<String> getInner() {
                    return inner;
                }

                public void setInner(List<String> inner) {
                    this.inner = inner;
                }

                public List<String> getCall_seate() {
                    return call_seate;
                }

                public void setCall_seate(List<String> call_seate) {
                    this.call_seate = call_seate;
                }

                public List<String> getKf_space() {
                    return kf_space;
                }

                public void setKf_space(List<String> kf_space) {
                    this.kf_space = kf_space;
                }

                public List<String> getZcb() {
                    return zcb;
                }

                public void setZcb(List<String> zcb) {
                    this.zcb = zcb;
                }

                /**
                 * The accessors keep the prefixed field name, while the JSON key stays 10g_gx
                 * through the annotation on the field.
                 */
                public List<String> get_$10g_gx() {
                    return _$10g_gx;
                }

                public void set_$10g_gx(List<String> _$10g_gx) {
                    this._$10g_gx = _$10g_gx;
                }
            }

            /**
             * Uses the same key names as two lists in AllWorkerModuleBean, kefu and cloud_gth, but
             * here each holds a single int that defaults to 0.
             */
            public static class ModuleBean {

                private int kefu;
                private int cloud_gth;

                public int getCloud_gth() {
                    return cloud_gth;
                }

                public void setCloud_gth(int cloud_gth) {
                    this.cloud_gth = cloud_gth;
                }

                public int getKefu() {
                    return kefu;
                }

                public void setKefu(int kefu) {
                    this.kefu = kefu;
                }
            }

            /**
             * Groups two int ports with a list of strings; when their keys are absent, the ports
             * read as 0 and the list is null.
             */
            public static class CdnMapBean {

                /**
                 * As primitives, a missing msgport or accport reads as 0 rather than null, so a 0
                 * port may mean the key was absent.
                 */
                private int msgport;
                private int accport;
                private List<String> ips;

                public int getMsgport() {
                    return msgport;
                }

                public void setMsgport(int msgport) {
                    this.msgport = msgport;
                }

                public int getAccport() {
                    return accport;
                }

                public void setAccport(int accport) {
                    this.accport = accport;
                }

                public List<String> getIps() {
                    return ips;
                }

                public void setIps(List<String> ips) {
                    this.ips = ips;
                }
            }

            /**
             * One element of all_worker; Gson fills the list in the order of the JSON array.
             */
            public static class AllWorkerBean {

                /**
                 * Shares key names and types with DetailsBean's id6d and worker_id, so values can
                 * be compared across the two without conversion.
                 */
                private int id6d;
                private String worker_id;
              //是否为超管
                private int is_superAdmin;
                /**
                 * group_id is a String here, as in DetailsBean and AllDeptBean, so comparisons
                 * between them need equals rather than ==.
                 */
                private String group_id;
              //离职时间
                private String resign_time;
              //离职类型
                private int resign_type;
              //生日
                private String birthday;
              //账号
                private String wname;

                public String getWname() {
                    return wname;
                }

                public void setWname(String wname) {
                    this.wname = wname;
                }

                /**
                 * birthday and resign_time stay raw Strings; no date parsing happens in this
                 * class.
                 */
                public String getBirthday() {
                    return birthday;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public int getResign_type() {
                    return resign_type;
                }

                public void setResign_type(int resign_type) {
                    this.resign_type = resign_type;
                }

                public int getId6d() {
                    return id6d;
                }

                public void setId6d(int id6d) {
                    this.id6d = id6d;
                }

                public String getGroup_id() {
                    return group_id;
                }

                public void setGroup_id(String group_id) {
                    this.group_id = group_id;
                }

                public String getResign_time() {
                    return resign_time;
                }

                public void setResign_time(String resign_time) {
                    this.resign_time = resign_time;
                }

                public String getWorker_id() {
                    return worker_id;
                }

                public void setWorker_id(String worker_id) {
                    this.worker_id = worker_id;
                }

                public int getIs_superAdmin() {
                    return is_superAdmin;
                }

                public void setIs_superAdmin(int is_superAdmin) {
                    this.is_superAdmin = is_superAdmin;
                }
            }

            /**
             * One element of all_dept, pairing a group_id with its group_name. No map is built, so
             * finding a name by id means scanning the list.
             */
            public static class AllDeptBean {

                private String group_id;
                private String group_name;

                public String getGroup_name() {
                    return group_name;
                }

                public void setGroup_name(String group_name) {
                    this.group_name = group_name;
                }

                public String getGroup_id() {
                    return group_id;
                }

                public void setGroup_id(String group_id) {
                    this.group_id = group_id;
                }
            }
        }
    }
}
