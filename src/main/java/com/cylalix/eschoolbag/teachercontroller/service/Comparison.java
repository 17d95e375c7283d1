/*
 * Reports whether an integer command code appears in a fixed private list, by scanning that list;
 * isInclude is the only way in.
 */
package com.cylalix.eschoolbag.teachercontroller.service;

public class Comparison {
	
	
	/**
	 * Built once when the class initializes, from literals plus four CommandProtocol fields.
	 */
	private static int[] authorizedcommands = {0x0001,0x0002,0x0003,0x0004,0x0005,0x0006,0x0007,0x0008,
		0x000A,0x000B,0x000C,0x000D,0x000E,0x000F,0x0010,
		0x0014,0x0015,0x0016,0x0017,0x0018,0x0019,
		0x001E,0x001F,0x0020,
		0x0028,0x0029,0x002A,
		0x0032,
		0x003C,0x003D,0x003E,0x003F,0x0040,0x0041,
		0x0046,0x0047,
		0x0050,0x0051,
		0x005A,0x005B,0x005C,
		0x0064,0x0065,
		0x006E,0x006F,0x0070,0x0071,
		0x0078,0x0079,
		0x0082,0x0083,
		0x008C,0x008D,
		0x0096,0x0097,0x0098,0x0099,
		CommandProtocol.CloseWindow,
		CommandProtocol.MapToBoard,
		CommandProtocol.LeftNavigate,
		CommandProtocol.RightNavigate
	};
	
	/**
	 * 判断某条指令是否为授权的指令
	 * 
	 * */
	
	public static boolean isInclude(int command){
		boolean isinclude = false;
		// Stops at the first match: 0x0003 returns true at index 2, while 600 scans every entry
		// and returns false.
		for(int i=0;i<authorizedcommands.length;i++){
			if(authorizedcommands[i]==command){
				isinclude=true;
				break;
			}
		}
		return isinclude;
	}
	
}
