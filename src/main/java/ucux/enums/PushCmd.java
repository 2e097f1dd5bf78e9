/*
 * Lists push command codes; each constant holds an integer that getValue returns, and valueOf(int)
 * turns a received code back into its constant. Codes fall in numeric bands: 1–20, 1001–1009,
 * 2001–2006, 2101–2102, 2301, 2401, 5001–5004, 6001–6004, 7001–7005, 8001–8003 and 9001. Enum's
 * default toString is kept, so printing a constant gives its name, not its code. Lookup is a
 * hand-written switch, so each constant must be listed twice to round-trip.
 */
package ucux.enums;

public enum PushCmd {
    /**
     * None, with code 0, is also what valueOf returns for any code without a case, so it stands
     * for unknown commands as well as for code 0.
     */
    None(0),
    NewFriendNotify(1),
    GetUserFriend(2),
    FriendRequestNotify(3),
    FriendRejectNotify(4),
    BeFriend(5),
    GetUserRequests(6),
    LogOff(7),
    GetUpdateVers(8),
    ShowTips(9),
    ClearPM(10),
    ClearMP(11),
    ClearImg(12),
    ClearAll(13),
    GotoUpdate(14),
    ReLogin(15),
    RefreshContact(16),
    GetCustomSD(17),
    SetAppLogStatus(18),
    UploadAppLog(19),
    SysMsg(20),

    /**
     * A new band starts at 1001, leaving 21 to 1000 unused, so values in that gap resolve to None.
     */
    GetGroup(1001),
    GetGroups(1002),
    GetMember(1003),
    GetMembers(1004),
    UserMemberChg(1005),
    NewMemberNotify(1006),
    UserInfoPerChg(1007),
    GrpRequestPass(1008),
    GetGroupFuncs(1009),

    GetUserSubApps(2001),
    GetGrpSubApps(2002),
    GetFoundSubApps(2003),
    GetExtPlugins(2004),
    FoundPushNew(2005),//发现推送
    GetGrpSubAppsByGID(2006),

    RefreshAD(2101),
    GetAD(2102),

    UploadAlbumPhotos(2301),
    UploadGroupFiles(2401),

    GetInfo(5001),
    DelInfo(5002),
    AddComm(5003),
    DelComm(5004),

    GetRoom(6001),
    GetFBlogComment(6002),
    RoomApplyPass(6003),
    GetRoomMainTopic(6004),

    GetPMSession(7001),
    GetPMSMembers(7002),
    RemovePMSMembers(7003),
    RemovePMSession(7004),
    PMSApplyPass(7005),

    GetMP(8001),
    GetMPAccount(8002),
    GetMPAccountSD(8003),

    ChatStatusChg(9001);

    /**
     * Set once by the constructor; every code is distinct, and since Java rejects duplicate case
     * labels, a repeated code could map to only one constant in valueOf.
     */
    private int value;

    public int getValue() {
        return value;
    }

    private PushCmd(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String), which matches by constant name; this one matches the
     * numeric code. For example, 1003 gives GetMember, while 21, 1010 or -1 give None. A constant
     * added to the list above without a case here always comes back as None.
     */
    public static PushCmd valueOf(int value) {
        PushCmd _t;
        switch (value) {
            case 1:
                _t=NewFriendNotify;
                break;
            case 2:
                _t=GetUserFriend;
                break;
            case 3:
                _t=FriendRequestNotify;
                break;
            case 4:
                _t=FriendRejectNotify;
                break;
            case 5:
                _t=BeFriend;
                break;
            case 6:
                _t=GetUserRequests;
                break;
            case 7:
                _t=LogOff;
                break;
            case 8:
                _t=GetUpdateVers;
                break;
            case 9:
                _t=ShowTips;
                break;
            case 10:
                _t=ClearPM;
                break;
            case 11:
                _t=ClearMP;
                break;
            case 12:
                _t=ClearImg;
                break;
            case 13:
                _t=ClearAll;
                break;
            case 14:
                _t=GotoUpdate;
                break;
            case 15:
                _t=ReLogin;
                break;
            case 16:
                _t=RefreshContact;
                break;
            case 17:
                _t = GetCustomSD;
                break;
            case 18:
                _t = SetAppLogStatus;
                break;
            case 19:
                _t = UploadAppLog;
                break;
            case 20:
                _t = SysMsg;
                break;

            case 1001:
                _t=GetGroup;
                break;
            case 1002:
                _t=GetGroups;
                break;
            case 1003:
                _t=GetMember;
                break;
            case 1004:
                _t=GetMembers;
                break;
            case 1005:
                _t=UserMemberChg;
                break;
            case 1006:
                _t=NewMemberNotify;
                break;
            case 1007:
                _t=UserInfoPerChg;
                break;
            case 1008:
                _t=GrpRequestPass;
                break;
            case 1009:
                _t=GetGroupFuncs;
                break;

            case 2001:
                _t=GetUserSubApps;
                break;
            case 2002:
                _t=GetGrpSubApps;
                break;
            case 2003:
                _t=GetFoundSubApps;
                break;
            case 2004:
                _t = GetExtPlugins;
                break;
            case 2005:
                _t=FoundPushNew;
                break;
            case 2006:
                _t=GetGrpSubAppsByGID;
                break;
            case 2101:
                _t = RefreshAD;
                break;
            case 2102:
                _t = GetAD;
                break;
            case 5001:
                _t=GetInfo;
                break;
            case 5002:
                _t=DelInfo;
                break;
            case 5003:
                _t=AddComm;
                break;
            case 5004:
                _t=DelComm;
                break;

            case 6001:
                _t=GetRoom;
                break;
            case 6002:
                _t=GetFBlogComment;
                break;
            case 6003:
                _t=RoomApplyPass;
                break;
            case 6004:
                _t=GetRoomMainTopic;
                break;

            case 7001:
                _t=GetPMSession;
                break;
            case 7002:
                _t=GetPMSMembers;
                break;
            case 7003:
                _t=RemovePMSMembers;
                break;
            case 7004:
                _t=RemovePMSession;
                break;
            case 7005:
                _t=PMSApplyPass;
                break;

            case 8001:
                _t=GetMP;
                break;
            case 8002:
                _t=GetMPAccount;
                break;
            case 8003:
                _t=GetMPAccountSD;
                break;

            case 9001:
                _t=ChatStatusChg;
                break;
            // These two cases sit after 9001 although their codes lie between 2102 and 5001;
            // switch matching ignores case order, so this placement has no effect.
            case 2301:
                _t = UploadAlbumPhotos;
                break;
            case 2401:
                _t = UploadGroupFiles;
                break;

            default:
                _t = None;
                break;
        }
        return _t;
    }

}
