package com.quadavio.stbl.act.login;

/**
 * Choosing a master among the recommended ones (MasterAct).
 */
public class ChooseMasterAct extends MasterAct {
}
