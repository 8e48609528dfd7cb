#!/bin/bash
# Brings MariaDB up on 127.0.0.1:3306 where it isn't running (installing mariadb-server where it is
# missing) and creates the database and user that src/main/resources/config.yml names.
set -e
up() { mariadb-admin --protocol=tcp -h 127.0.0.1 -P 3306 ping >/dev/null 2>&1; }
if ! up; then
  if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
  fi
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql --bind-address=127.0.0.1 --port=3306
  for i in $(seq 30); do up && break; sleep 1; done
  up
fi
mariadb -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS security;
CREATE USER IF NOT EXISTS 'security'@'localhost' IDENTIFIED BY 'security';
CREATE USER IF NOT EXISTS 'security'@'127.0.0.1' IDENTIFIED BY 'security';
GRANT ALL ON security.* TO 'security'@'localhost', 'security'@'127.0.0.1';
SQL
