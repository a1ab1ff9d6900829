package com.talvavia.snake.module.main.clan.event;

/** 自己在战队中的角色变了 */
public class RoleChangeEvent {
}
