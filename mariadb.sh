#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when missing, starts it, and creates the database and
# user that src/main/resources/config.yml names. Safe to run again.
set -e
cd "$(dirname "$0")"
setting() { sed -n "s/^$1: *//p" src/main/resources/config.yml; }
if ! command -v mariadb-admin >/dev/null; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS $(setting database);
    CREATE USER IF NOT EXISTS '$(setting username)'@'localhost' IDENTIFIED BY '$(setting password)';
    GRANT ALL ON $(setting database).* TO '$(setting username)'@'localhost';"
